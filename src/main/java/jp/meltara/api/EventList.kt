/*
 * Wraps the events returned by one query, with counts and a centre point.
 */
package jp.meltara.api

data class EventList (
    val all_count: Int?,
    val hit_count: Int?,
    val lat_center: Double?,
    val lon_center: Double?,
    val list: List<EventData>
)
