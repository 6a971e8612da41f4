/*
 * One history entry: target identifiers, name, image and detail URLs, dates, coupon and ticket
 * flags, and nested spot, attribute, station and icon lists.
 */
package jp.meltara.api

data class HistoryData (
    val target_type: Int?,
    val target_id: Int?,
    val target_cd: String?,
    val name: String?,
    val image_url: String?,
    val detail_url: String?,
    val create_date: String?,
    val open_date: String?,
    val open_time: String?,
    val coupon_f: Int?,
    val ticket_f: Int?,
    val spot: List<HistorySpot>?,
    val attribute: List<HistoryAttribute>?,
    val station: List<HistoryStation>?,
    val icon: List<HistoryIcon>?
)
