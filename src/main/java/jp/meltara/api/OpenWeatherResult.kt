package jp.meltara.api

/* 天気APIへのリクエストの返値 */
data class OpenWeatherResult(
        var cod:Int,
        var name:String,
        var weather:List<OpenWeatheWeather>,
        var main:OpenWeatheMain
)
