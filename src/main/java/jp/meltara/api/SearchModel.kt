/*
 * Runs the two search API calls in GlobalScope.async coroutines and reports each outcome through a
 * callback that receives either a response body or an error list. Each method builds the common
 * request parameters, calls SearchRepository synchronously, and passes any app section to
 * SearchRepository.common. On status_cd 200 it also passes the app section to
 * CommonUtility.checkApp before handing over the body. Otherwise it forwards the server's errors,
 * or a single generic error when none arrived or the call threw. The callback runs on the
 * coroutine's background thread, not the caller's.
 */
package jp.meltara.api

import android.content.Context
import jp.meltara.R
import jp.meltara.common.CommonUtility
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import retrofit2.Response

class SearchModel {
    companion object {
        var instance = SearchModel()
            private set
    }

    /**
     * 検索画面情報取得
     */
    fun getSearchConditionList(
        context: Context,
        func: (SearchConditionListResult?, List<Error>?) -> Unit
    ) {
        // The Deferred is not kept, so results reach the caller only through func.
        GlobalScope.async {
            var errorList: List<Error>? = null
            // Set just before the success callback, so an exception thrown inside func itself is
            // not followed by a second, error callback.
            var delivered = false
            try {
                val param = CommonUtility.createCommonParam(context = context)
                val jsonPost: Response<SearchConditionListResult> =
                    SearchRepository.instance.getSearchConditionList(
                        param
                    )

                val jsonBody = jsonPost.body()
                // Runs whenever app is present, even when the status is not 200.
                if (jsonBody?.app != null) {
                    SearchRepository.instance.common(context, jsonBody.app)
                }
                // Retrofit's body() is null for a non-2xx HTTP response, so that case falls
                // through to the error path.
                if (jsonBody?.result != null && jsonBody.result.status_cd == 200) {
                    if (jsonBody.app != null) {
                        CommonUtility.checkApp(context = context, app = jsonBody.app)
                    }
                    delivered = true
                    func(jsonBody, null)
                    // Skips the fallback error callback below.
                    return@async
                }
                errorList = jsonBody?.error
            } catch (e: Throwable) {
                print(e)
                // A failure before delivery leaves errorList null, so the generic error is sent.
                if (delivered) return@async
            }
            // An empty server list is kept as is; only null is replaced.
            if (errorList == null) { // 原因不明（通信が繋がらないなど）の場合
                errorList =
                    arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            }
            func(null, errorList)
        }
    }

    /**
     * キーワードサーチ
     */
    fun searchKeyword(
        context: Context,
        keyword: String,
        func: (SearchKeywordResult?, List<Error>?) -> Unit
    ) {
        // Same flow as getSearchConditionList, adding only the keyword parameter.
        GlobalScope.async {
            var errorList: List<Error>? = null
            var delivered = false
            try {
                val param = CommonUtility.createCommonParam(context = context)
                // Overwrites any keyword entry already present in the common parameters.
                param["keyword"] = keyword
                val jsonPost: Response<SearchKeywordResult> =
                    SearchRepository.instance.searchKeyword(
                        param
                    )

                val jsonBody = jsonPost.body()
                if (jsonBody?.app != null) {
                    SearchRepository.instance.common(context, jsonBody.app)
                }
                if (jsonBody?.result != null && jsonBody.result.status_cd == 200) {
                    if (jsonBody.app != null) {
                        CommonUtility.checkApp(context = context, app = jsonBody.app)
                    }
                    delivered = true
                    func(jsonBody, null)
                    return@async
                }
                errorList = jsonBody?.error
            } catch (e: Throwable) {
                print(e)
                if (delivered) return@async
            }
            if (errorList == null) { // 原因不明（通信が繋がらないなど）の場合
                errorList =
                    arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            }
            func(null, errorList)
        }
    }
}
