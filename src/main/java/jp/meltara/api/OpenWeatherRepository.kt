/*
 * Singleton Retrofit client for the OpenWeather base URL that sends a weather request built from a
 * caller-supplied query parameter map.
 */
package jp.meltara.api

import jp.meltara.common.CommonConst

import retrofit2.Response

class OpenWeatherRepository private constructor(): BaseApiClient() {
    companion object {
        val instance = OpenWeatherRepository()
    }

    /* 親クラスのurlにOpenWeather固有のurlを指定 */
    override fun getUrl(): String = CommonConst.host("https://api.openweathermap.org/data/2.5/")


    /* 引数のパラメータを使ってEnjoyTokyoApisのなかからgetWeatherを呼び出す */
    fun getWeather(options:Map<String,Any>) : Response<OpenWeatherResult> {
        // A new service proxy is built on every call, and execute() blocks, so this must run off
        // the main thread.
        return mRetrofit.create(MeltaRaApis::class.java)
            .getWeather(options)
            .execute()
    }
}
