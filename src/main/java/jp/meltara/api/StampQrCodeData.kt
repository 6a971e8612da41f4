/*
 * Holds a stamp QR scan payload: integer success, joined and already-stamped flags, the rally and
 * spot, and optional extras.
 */
package jp.meltara.api

data class StampQrCodeData(
    val is_success: Int,
    val is_joined: Int,
    val is_already_stamp: Int,
    val t_stamprally_id: Int,
    val stamprally_name: String,
    val image_url: String,
    val t_stamprally_spot_id: Int?,
    val t_spot_id: Int,
    val spot_name: String,
    val show_benefit_modal: Int?,
    val question_type: Int?,
    val animation_url: String?,
)
