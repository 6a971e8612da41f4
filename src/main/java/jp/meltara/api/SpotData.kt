/*
 * Describes one spot: its identifiers, name, image and detail URLs, coordinates, walk time,
 * opening time and integer flag fields, plus nested attribute, station and icon lists, with every
 * field nullable.
 */
package jp.meltara.api

data class SpotData(
    val spot_cd: String?,
    val spot_id: Int?,
    val spot_name: String?,
    val image_url: String?,
    val detail_url: String?,
    val lat: Double?,
    val lon: Double?,
    val walk_min: String?,
    val open_time: String?,
    val coupon_f: Int?,
    val ticket_f: Int?,
    val favorite_type: Int?,
    val memo_f: Int?,
    val attribute: List<SpotAttribute>?,
    val station: List<SpotStation>?,
    val icon: List<SpotIcon>?,
)
