/*
 * Runs the news API calls on a background coroutine and reports each outcome once through a
 * callback, as either a result or an error list. Each method builds the common parameters from
 * CommonUtility, adds its own fields, and calls the matching blocking NewsRepository method. Any
 * app block is passed to NewsRepository.common. When status_cd is 200, CommonUtility.checkApp also
 * runs before success is delivered. Otherwise the server's error list is delivered, or a single
 * fallback error built from other_error.
 */
package jp.meltara.api

import android.content.Context
import jp.meltara.R
import jp.meltara.common.CommonUtility
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class NewsModel {
    companion object {
        /**
         * Shared instance; the class holds no state.
         */
        val instance: NewsModel = NewsModel()
    }

    /**
     * A null limitCnt leaves limit_cnt out of the request.
     */
    fun getNewsList(context: Context, limitCnt: Int?, func: (NewsListResult?, List<Error>?) -> Unit) {
        // async uses Dispatchers.Default, so the callback runs on a background thread. The
        // returned Deferred is dropped.
        GlobalScope.async {
            var error: List<Error>? = null
            // Set just before the success callback, so an exception thrown inside that callback
            // does not also trigger the error callback.
            var delivered = false
            try {
                val options: MutableMap<String, Any> = CommonUtility.createCommonParam(context)
                if (limitCnt != null) options["limit_cnt"] = limitCnt
                val res = NewsRepository.instance.getNewsList(options)
                val response = res.body()
                // Runs for any body that carries app, even when the status is not 200.
                if (response?.app != null) NewsRepository.instance.common(context, response.app!!)
                // A null body fails this null-safe check and falls through to the error path.
                if (response?.result?.status_cd == 200) {
                    if (response.app != null) CommonUtility.checkApp(context, response.app!!)
                    delivered = true
                    func(response, null)
                    // Leaves the coroutine so the error callback below is skipped.
                    return@async
                }

                // Null when the body or its error list is missing; the fallback error below then
                // applies.
                error = response?.error
            } catch(e: Throwable) {
                print(e)
                // Without this return, a throw from the success callback would be followed by a
                // second, error callback.
                if (delivered) return@async
            }

            // Example: with a null body, error stays null, so the callback gets one Error with two
            // null fields and the other_error text.
            val _error: List<Error> = (error ?: arrayListOf(Error(null, null, context.getString(R.string.other_error))))
            func(null, _error)
        }
    }

    /**
     * Same flow as getNewsList, with news_id always sent.
     */
    fun getNewsDetail(context: Context, newsId: String, func: (NewsDetailResult?, List<Error>?) -> Unit) {
        GlobalScope.async {
            var error: List<Error>? = null
            var delivered = false
            try {
                val options: MutableMap<String, Any> = CommonUtility.createCommonParam(context)
                options["news_id"] = newsId
                val res = NewsRepository.instance.getNewsDetail(options)
                val response = res.body()
                if (response?.app != null) NewsRepository.instance.common(context, response.app!!)
                if (response?.result?.status_cd == 200) {
                    if (response.app != null) CommonUtility.checkApp(context, response.app!!)
                    delivered = true
                    func(response, null)
                    return@async
                }
                error = response?.error
            } catch(e: Throwable) {
                print(e)
                if (delivered) return@async
            }

            val _error: List<Error> = (error ?: arrayListOf(Error(null, null, context.getString(R.string.other_error))))
            func(null, _error)
        }
    }

    /**
     * Same flow, sending news_id to the repository's read call.
     */
    fun read(context: Context, newsId: String, func: (NewsReadResult?, List<Error>?) -> Unit) {
        GlobalScope.async {
            var error: List<Error>? = null
            var delivered = false
            try {
                val options: MutableMap<String, Any> = CommonUtility.createCommonParam(context)
                options["news_id"] = newsId
                val res = NewsRepository.instance.read(options)
                val response = res.body()
                if (response?.app != null) NewsRepository.instance.common(context, response.app!!)
                if (response?.result?.status_cd == 200) {
                    if (response.app != null) CommonUtility.checkApp(context, response.app!!)
                    delivered = true
                    func(response, null)
                    return@async
                }

                error = response?.error
            } catch(e: Throwable) {
                print(e)
                if (delivered) return@async
            }

            val _error: List<Error> = (error ?: arrayListOf(Error(null, null, context.getString(R.string.other_error))))
            func(null, _error)
        }
    }

    /**
     * A null notificationId omits notification_id. all_read_f is always sent and defaults to 0.
     */
    fun readNotification(context: Context, notificationId: Int?, allReadF: Int = 0, func: (NotificationReadResult?, List<Error>?) -> Unit) {
        GlobalScope.async {
            var error: List<Error>? = null
            var delivered = false
            try {
                val options: MutableMap<String, Any> = CommonUtility.createCommonParam(context)
                if (notificationId != null) options["notification_id"] = notificationId
                options["all_read_f"] = allReadF
                val res = NewsRepository.instance.readNotification(options)
                val response = res.body()
                if (response?.app != null)  NewsRepository.instance.common(context, response.app!!)
                if (response?.result?.status_cd == 200) {
                    if (response.app != null) CommonUtility.checkApp(context, response.app!!)
                    delivered = true
                    func(response, null)
                    return@async
                }

                error = response?.error
            } catch(e: Throwable) {
                print(e)
                if (delivered) return@async
            }

            val _error: List<Error> = (error ?: arrayListOf(Error(null, null, context.getString(R.string.other_error))))
            func(null, _error)
        }
    }
}
