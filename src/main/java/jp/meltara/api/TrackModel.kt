/*
 * Fetches tracking info in a GlobalScope coroutine and reports it through a callback called
 * exactly once, with either the body or an error list. The repository call blocks inside the
 * coroutine, and app data from a successful body is checked before the callback.
 */
package jp.meltara.api

import android.content.Context
import jp.meltara.R
import jp.meltara.common.CommonUtility
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class TrackModel {
    fun getTrackInfo(context: Context, func: (TrackInfoResult?, List<Error>?) -> Unit) {
        GlobalScope.async {
            var errors: List<Error>? = null
            var succeeded = false
            try {
                val param = CommonUtility.createCommonParam(context)
                val body = TrackRepository.instance.getTrackInfo(param).body()
                // A null body or status becomes 0, so only an explicit 200 counts as success.
                if (body?.result?.status_cd?:0 == 200) {
                    body?.app?.let {
                        CommonUtility.checkApp(context, it)
                    }
                    succeeded = true
                    func(body,null)
                    return@async
                }
                errors = body?.error
            } catch (e: Throwable) {
                // Rethrowing keeps a callback that throws after success from being followed by a
                // second, error callback.
                if (succeeded) throw e
                System.out.print(e)
            }
            // Fall back to a generic error when the server gave none
            if (errors == null) {
                // Used when the server sent no errors or the request threw.
                var errors2 = arrayListOf<Error>()
                errors2.add(Error(null, null,
                    context.getString(R.string.other_error)
                ))
                errors = errors2
            }
            func(null,errors)
        }
    }

    companion object {
        var instance = TrackModel()
            private set
    }
}
