/*
 * Spot entry with a nullable code and name, both held as strings.
 */
package jp.meltara.api

data class HistorySpot (
    val spot_cd: String?,
    val spot_name : String?
)
