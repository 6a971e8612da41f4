/*
 * Wraps one non-null icon string; OpenWeatherResult holds a list of these.
 */
package jp.meltara.api

data class OpenWeatheWeather(
    var icon:String
)
