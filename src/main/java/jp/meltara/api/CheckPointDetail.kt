/*
 * Immutable value holder for one check point's details, identified by three integer IDs and a spot
 * code.
 */
package jp.meltara.api

/**
 * Only the three IDs and spot_cd are non-null; every other field, including the integer flags, may
 * be null, so readers must handle absent values.
 */
data class CheckPointDetail(
    val t_stamprally_spot_id: Int,
    val t_spot_id: Int,
    val t_stamprally_id: Int,
    val spot_cd: String,
    val spot_name: String?,
    val lead_text: String?,
    val main_image_url: String?,
    val stamp_distance: Int?,
    val location_f: Int?,
    val qrcode_f: Int?,
    val open_date_start: String?,
    val open_date_end: String?,
    val pr_text: String?,
    val granting_conditions: String?,
    val note: String?,
    val open_time: String?,
    val holiday: String?,
    val official_url: String?,
    val official_url_label: String?,
    val zip_cd: String?,
    val pref_name: String?,
    val address_city: String?,
    val address_other: String?,
    val stamp_f: Int?
)
