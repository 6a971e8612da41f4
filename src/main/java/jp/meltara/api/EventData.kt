/*
 * Holds one event from the list response: ids, name, links, coordinates, flags and nested spot,
 * attribute, station and icon lists, any of which may be null.
 */
package jp.meltara.api

data class EventData (
    val event_cd: String?,
    val event_id: Int?,
    val event_name: String?,
    val image_url: String?,
    val detail_url: String?,
    val detail_url_app: String?,
    val lat: Double?,
    val lon: Double?,
    val walk_min: String?,
    val open_date: String?,
    val coupon_f: Int?,
    val ticket_f: Int?,
    val favorite_type: Int?,
    val memo_f: Int?,
    val spot: List<EventSpot>?,
    val attribute: List<EventAttribute>?,
    val station: List<EventStation>?,
    val icon: List<EventIcon>?
)
