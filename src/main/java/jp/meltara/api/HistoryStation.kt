/*
 * Station entry with a nullable code, name and walk_min, all held as strings.
 */
package jp.meltara.api

data class HistoryStation (
    val station_cd: String?,
    val station_name : String?,
    val walk_min : String?
)
