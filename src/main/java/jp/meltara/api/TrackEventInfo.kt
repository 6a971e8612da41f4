/*
 * Holds an event's area and category, both required non-null strings.
 */
package jp.meltara.api

data class TrackEventInfo(
    val CD_sv_area: String,
    val CD_sv_category: String
)
