/*
 * Payload of a category edit response, reporting the outcome as the integer is_success.
 */
package jp.meltara.api

data class EditCategoryInfo(
    val is_success: Int
)
