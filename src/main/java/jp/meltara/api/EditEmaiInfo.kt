/*
 * Payload of an email edit response: an integer is_success flag plus a success_msg string.
 */
package jp.meltara.api

data class EditEmaiInfo(
    val is_success: Int,
    val success_msg: String
)
