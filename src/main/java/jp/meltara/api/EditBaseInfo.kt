/*
 * Payload of a base edit response, reporting the outcome as the integer is_success.
 */
package jp.meltara.api

data class EditBaseInfo(
    val is_success: Int
)
