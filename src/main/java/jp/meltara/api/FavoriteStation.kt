/*
 * Data class carrying the nullable strings station_cd, station_name and walk_min.
 */
package jp.meltara.api

data class FavoriteStation (
    val station_cd: String?,
    val station_name: String?,
    val walk_min: String?
)
