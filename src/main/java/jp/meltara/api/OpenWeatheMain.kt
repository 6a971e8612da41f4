/*
 * Holds temp, temp_min and temp_max as non-null doubles for OpenWeatherResult.
 */
package jp.meltara.api

data class OpenWeatheMain(
    var temp:Double,
    var temp_min:Double,
    var temp_max:Double
)
