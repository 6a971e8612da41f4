/*
 * Runs the two history API calls as fire-and-forget coroutines and reports each outcome through a
 * callback. Each method builds the common parameters plus target_type and makes
 * HistoryRepository's blocking request on GlobalScope's default dispatcher. It passes any app
 * block to HistoryRepository.common, then calls func with the parsed body when status_cd is 200.
 * Otherwise func gets the server's error list or a single generic error. The callback therefore
 * runs on a background thread.
 */
package jp.meltara.api

import android.content.Context

import jp.meltara.R
import jp.meltara.common.CommonUtility

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class HistoryModel {
    companion object {

        val instance = HistoryModel()
    }

    /*
     * 履歴の取得 Api
     */
    fun getHistoryList(context: Context, targetType : Int, func:(HistoryListResult?, List<Error>?)->Unit) {
        GlobalScope.async {
            var errors : List<Error>? = null
            // Set just before the success callback, so an exception thrown inside func itself does
            // not lead to a second, error callback.
            var delivered = false
            try {
                var options = CommonUtility.createCommonParam(context)
                options["target_type"] =  targetType
                val result = HistoryRepository.instance.getHistoryList(options).body()
                if (result?.app != null) {
                    HistoryRepository.instance.common(context, result.app)
                }

                // Only a success response also runs CommonUtility.checkApp, while the common
                // handler above runs for any response that carries app.
                if (result?.result?.status_cd == 200) {
                    result.app?.let {
                        CommonUtility.checkApp(context, it)
                    }
                    delivered = true
                    func(result, null)
                    return@async
                } else {
                    errors = result?.error
                }

            } catch (t: Throwable) {
                // Exceptions are only printed; unless the success callback already ran, errors
                // stays null, so the generic message is reported.
                System.out.print(t)
                if (delivered) return@async
            }

            // Example: a body with status_cd 500 and error null, or a null body, ends here with
            // one Error carrying R.string.other_error.
            if (errors == null) {
                errors = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            }
            func(null, errors)
        }
    }

    /*
     * 履歴の削除 Api
     */
    fun deleteHistoyList(context: Context, targetType : Int, func:(HistoryListDeleteResult?, List<Error>?)->Unit) {
        GlobalScope.async {
            var errors : List<Error>? = null
            var delivered = false
            try {
                var options = CommonUtility.createCommonParam(context)
                options["target_type"] =  targetType
                val result = HistoryRepository.instance.deleteHistoyList(options).body()
                if (result?.app != null) {
                    HistoryRepository.instance.common(context, result?.app)
                }

                // Unlike the list call, the delete path does not run CommonUtility.checkApp on
                // success.
                if (result?.result?.status_cd == 200) {
                    delivered = true
                    func(result, null)
                    return@async
                } else {
                    errors = result?.error
                }

            } catch (t: Throwable) {
                System.out.print(t)
                if (delivered) return@async
            }

            if (errors == null) {
                errors = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            }
            func(null, errors)
        }
    }
}
