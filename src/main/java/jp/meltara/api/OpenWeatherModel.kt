/*
 * Fetches weather for a latitude and longitude in a background coroutine and reports through one
 * callback, passing either the result or a single localized failure error, never both.
 */
package jp.meltara.api

import android.content.Context
import jp.meltara.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

///-------------------------------------------------
// ネットワークWebAPI Model
//
// データコントローラ(ViewModelに近い感じ)
//-------------------------------------------------
class OpenWeatherModel {
    companion object {
        val instance = OpenWeatherModel()
    }
    /* 天気APIを呼び出す */
    fun getWeather(context: Context, lat:Double, lon:Double, func: (result: OpenWeatherResult?, errors: List<Error>?) -> Unit) : Unit{
        // With no dispatcher given this runs on Dispatchers.Default, so func is called off the
        // main thread; the returned Deferred is discarded.
        GlobalScope.async {
            // Set just before the success callback, so an exception thrown inside that callback
            // does not trigger a second, error callback.
            var delivered = false
            try {
                val p = mutableMapOf<String,Any>()
                p["lat"] = lat
                p["lon"] = lon
                p["units"] = "metric"
                p["lang"] = "ja"
                p["APPID"] = "YOUR_OPENWEATHER_APP_ID"
                p["mode"] = "json"
                val response = OpenWeatherRepository.instance.getWeather(p)
                // Retrofit returns a null body for non-success HTTP responses, which then fall
                // through to the error callback below.
                val result = response.body()
                if (result != null) {
                    delivered = true
                    func(result, null)
                    return@async
                }
            } catch(e: Throwable) {
                println(e)
                if (delivered) return@async
            }
            // Reached when an exception was caught or no result was returned.
            func(null, arrayListOf(Error(null,null, context.getString(R.string.get_data_failure))))
        }
    }

}
