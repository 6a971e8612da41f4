/*
 * Promotion response info: an integer success flag, a message and a member id.
 */
package jp.meltara.api

data class PromotioInfo (
    val is_success: Int,
    val success_msg: String,
    val member_id: Int
)
