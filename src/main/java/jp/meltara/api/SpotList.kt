/*
 * Holds spot search counts and center coordinates; only the spot list itself is non-null.
 */
package jp.meltara.api

data class SpotList(
    val all_count: Int?,
    val hit_count: Int?,
    val lat_center: Double?,
    val lon_center: Double?,
    val list: List<SpotData>,
)
