/*
 * Station linked to a spot, with walking minutes kept as text.
 */
package jp.meltara.api

data class SpotStation (
        val station_cd : String?,
        val station_name : String?,
        val walk_min : String?,
        val main_f : Int?
)
