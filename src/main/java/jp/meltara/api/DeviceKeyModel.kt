/*
 * Registers a device key with the server on a background coroutine and reports the outcome through
 * the callback. It builds common parameters, calls DeviceKeyRepository synchronously, and passes
 * any returned app data to AppIdRepository and CommonUtility. func is called once, with either the
 * result or a list of errors.
 */
package jp.meltara.api

import android.content.Context
import jp.meltara.R
import jp.meltara.common.CommonUtility
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class DeviceKeyModel {
    companion object {
        val instance = DeviceKeyModel()
    }

    fun save(context: Context, deviceKey: String, func: (DeviceKeyResult?, List<Error>?) -> Unit) {
        // GlobalScope.async runs on the default dispatcher, so func is called off the main thread;
        // the returned Deferred is not kept.
        GlobalScope.async {
            var error: List<Error>? = null
            // Set before the success callback, so an exception thrown inside func does not lead to
            // a second error callback.
            var delivered = false
            try {
                val options = CommonUtility.createCommonParam(context)
                options["device_key"] = deviceKey

                val deviceKeyResult = DeviceKeyRepository.instance.save(options).body()
                // App data is passed on whenever it is present, even when status_cd is not 200.
                if (deviceKeyResult?.app != null) {
                    AppIdRepository.instance.common(context, deviceKeyResult.app)
                }
                // body() is null on HTTP error responses, so the safe calls send those responses
                // to the error path.
                if (deviceKeyResult?.result?.status_cd == 200) {
                    if (deviceKeyResult.app != null) {
                        CommonUtility.checkApp(context, deviceKeyResult.app)
                    }
                    delivered = true
                    func(deviceKeyResult, null)
                    return@async
                }
                // If the server sends no error list, the generic other_error message is used
                // instead.
                error = deviceKeyResult?.error
            } catch (ex: Throwable) {
                print(ex)
                if (delivered) return@async
            }
            //エラーはここで対応
            func(null, error ?: arrayListOf(Error(null, null, context.getString(R.string.other_error))))
        }
    }
}
