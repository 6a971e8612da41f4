/*
 * Fetches an event list in a GlobalScope coroutine, so getEventList returns before the request
 * ends. The callback gets either the result with null errors, or null with an error list.
 */
package jp.meltara.api

import android.content.Context
import jp.meltara.R
import jp.meltara.common.CommonUtility
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class EventModel {
    companion object {
        val instance = EventModel()
    }

    fun getEventList(context: Context, params: Map<String, Any>, func: ((EventListResult?, List<Error>?) -> Unit)) {
        GlobalScope.async {
        var result_error: List<Error>? = null
        var succeeded = false
        try {
            val param = CommonUtility.createCommonParam(context)
            // Caller params overwrite the common params, so a duplicate key takes the caller's
            // value.
            for ((key, value) in params) {
                param[key] = value
            }
            val response = EventRepository.getInstance().getEventList(param)
            val result = response.body()

            if (result?.app != null) {
                EventRepository.getInstance().common(context, result.app)
            }
            if (result?.result?.status_cd == 200) {
                if (result.app != null) {
                    CommonUtility.checkApp(context, result.app)
                }
                succeeded = true
                func(result, null)
                return@async
            } else {
                result_error = result?.error
            }
        } catch (ex: Throwable) {
            print(ex)
            // If func threw after success, returning here stops a second callback with an error.
            if (succeeded) return@async
        }

        // A null body, or a failure with no error list, falls back to one generic error.
        if (result_error == null) {
            result_error = arrayListOf(Error(error_column = null, error_cd = null, error_msg = context.getString(R.string.other_error)))
        }
        func(null, result_error)
        }
    }
}
