/*
 * Describes a stamp rally: name, image, open and benefit date ranges as strings, status codes and
 * text fields.
 */
package jp.meltara.api

/**
 * join_f is the only var, so it can be changed on an existing instance.
 */
data class StamprallyDetail(
    val t_stamprally_id: Int,
    val stamprally_name: String?,
    val image_url: String?,
    val execution_type: Int?,
    val open_date_start: String?,
    val open_date_end: String?,
    val benefit_date_start: String?,
    val benefit_date_end: String?,
    val open_status: Int?,
    val benefit_status: Int?,
    val area: String?,
    val lead_text: String?,
    val url: String?,
    val remarks: String?,
    val qrcode_f: Int?,
    var join_f: Int?,
    val member_registration_type: Int?,
    val rules_note: String?,
)
