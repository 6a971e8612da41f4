/*
 * Quit response info carrying an integer success flag and a message.
 */
package jp.meltara.api

data class QuitInfo (
    val is_success: Int,
    val success_msg: String
)
