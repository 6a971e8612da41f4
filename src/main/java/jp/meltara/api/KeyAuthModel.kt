/*
 * Runs the key-auth remake request on a GlobalScope coroutine, so func is called off the main
 * thread. Common parameters plus key_auth_id go to the repository's blocking call, and any
 * returned app data is passed to its common handling. On status 200 it also runs checkApp and
 * hands over the result; otherwise func gets the server's errors, or a generic message when none
 * came.
 */
package jp.meltara.api

import android.content.Context
import jp.meltara.R
import jp.meltara.common.CommonUtility
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class KeyAuthModel {
    companion object {
        val instance = KeyAuthModel()
    }

    fun remake(
        context: Context,
        keyAuthId: String,
        func: (res: RemakeResult?, err: List<Error>?) -> Unit
    ) {
        GlobalScope.async {
            var err: List<Error>? = null
            var done = false
            try {
                val options = CommonUtility.createCommonParam(context)
                options["key_auth_id"] = keyAuthId
                val res = KeyAuthRepository.instance.remake(options).body()
                res?.app?.let {
                    KeyAuthRepository.instance.common(context, res.app)
                }

                if (res?.result?.status_cd == 200) {
                    res?.app?.let {
                        CommonUtility.checkApp(context, res?.app)
                    }

                    done = true
                    func(res, null)
                    return@async
                }
                err = res?.error
            } catch (e: Throwable) {
                System.out.print(e)
                // If func throws after a success, this stops a second, error callback.
                if (done) return@async
            }
            // Fall back to a generic error message when the server gave none
            if (err == null) {
                err = arrayListOf(
                    Error(null, null, context.getString(R.string.other_error))
                )
            }
            func(null, err)
        }
    }
}
