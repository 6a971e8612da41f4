/*
 * Payload of an area edit response, reporting the outcome as the integer is_success.
 */
package jp.meltara.api

data class EditAreaInfo(
    val is_success: Int
)
