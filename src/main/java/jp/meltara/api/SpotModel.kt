/*
 * Fetches the spot list on a background coroutine and calls the callback once: with the response
 * on status 200, otherwise with the server's errors or one generic error.
 */
package jp.meltara.api

import android.content.Context
import jp.meltara.R
import jp.meltara.common.CommonUtility
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class SpotModel {
    companion object {
        private var instance = SpotModel()
        fun getInstance() = instance
    }

    fun getSpotList(context: Context, params: Map<String, Any>, func: (result: SpotListResult?, error: List<Error>?) -> Unit) {
        GlobalScope.async {
            var error: List<Error>? = null
            var delivered = false
            try {
                val param = CommonUtility.createCommonParam(context)
                params.forEach{ param.put(it.key, it.value) }
                var response = SpotRepository.getInstance().getSpotList(param).body()
                // Runs before the status check, so app data is processed even for failed
                // responses.
                if (response?.app != null) SpotRepository.getInstance().common(context, response.app)
                if (response != null && response.result?.status_cd==200) {
                    if(response.app != null) {
                        CommonUtility.checkApp(context, response.app)
                    }
                    // Set before the callback so an exception thrown inside it is not followed by
                    // a second, error callback.
                    delivered = true
                    func(response, null)
                    return@async
                }else{
                    error = response?.error
                }
            } catch (e: Throwable) {
                print(e)
                if (delivered) return@async
                // Exceptions discard server errors, falling back to the generic one.
                error = null
            }
            func(null, error ?: arrayListOf(Error(null, null, context.getString(R.string.other_error))))
        }
    }
}
