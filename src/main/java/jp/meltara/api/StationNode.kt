/*
 * Holds a station code and name; both may be null.
 */
package jp.meltara.api

data class StationNode (
        val station_cd : String?,
        val station_name : String?
)
