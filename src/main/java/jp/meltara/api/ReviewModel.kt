/*
 * Runs each review API request on a GlobalScope coroutine and reports the outcome to a callback
 * that gets either the response or an error list, never both. Every method builds the common
 * parameters, adds its own fields and calls ReviewRepository synchronously. It then passes any
 * returned app block to the repository's common handler and treats only status_cd 200 as success.
 * Otherwise the server's error list is used, or a single generic error from a string resource when
 * that list is null or an exception was thrown. The callback runs on the coroutine's background
 * thread, so UI work inside it needs its own dispatch.
 */
package jp.meltara.api

import android.content.Context
import jp.meltara.R
import jp.meltara.common.CommonUtility
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class ReviewModel {
    companion object {
        /**
         * Created eagerly once, so getInstance always hands back this same object.
         */
        private var instance: ReviewModel = ReviewModel()
        fun getInstance(): ReviewModel = instance
    }

    fun getReview(context: Context, letsReviewId: Int, func: ((res: ReviewResult?, error: List<Error>?) -> Unit)) {
        GlobalScope.async {
            var error: List<Error>? = null
            var delivered = false
            try {
                val param = CommonUtility.createCommonParam(context)
                param["lets_review_id"] = letsReviewId

                val res = ReviewRepository.getInstance().getReview(param).body()

                // This runs whenever app is present, even when the status is not 200, while
                // checkApp below runs only on success.
                if (res?.app != null) ReviewRepository.getInstance().common(context, res?.app)
                // Retrofit's body() is null for a non-2xx HTTP reply, so that case falls through
                // to the generic error.
                if (res?.result?.status_cd == 200) {
                    if (res.app != null) CommonUtility.checkApp(context, res.app)
                    delivered = true
                    return@async func(res, null)
                }
                error = res?.error
            } catch (ex: Throwable) {
                println(ex)
                // If the success callback itself throws, this stops the callback from being called
                // a second time with an error.
                if (delivered) return@async
            }
            // Example: a null body, or status 500 with no error list, gives one Error holding only
            // the other_error text.
            error = error ?: arrayListOf<Error>(Error(null, null, context.getString(R.string.other_error)))
            return@async func(null, error)
        }
    }

    fun postReview(context: Context, params: Map<String, Any>, func: ((res: PostReviewResult?, error: List<Error>?) -> Unit)) {
        GlobalScope.async {
            var error: List<Error>? = null
            var delivered = false
            try {
                val param = CommonUtility.createCommonParam(context)
                // Caller entries are copied after the common ones, so a caller key that matches a
                // common key overrides the common value.
                for((key, value) in params) param[key] = value

                val res = ReviewRepository.getInstance().postReview(param).body()

                if (res?.app != null) ReviewRepository.getInstance().common(context, res?.app)
                if (res?.result?.status_cd == 200) {
                    if (res.app != null) CommonUtility.checkApp(context, res.app)
                    delivered = true
                    return@async func(res, null)
                }
                error = res?.error
            } catch (ex: Throwable) {
                println(ex)
                if (delivered) return@async
            }
            error = error ?: arrayListOf<Error>(Error(null, null, context.getString(R.string.other_error)))
            return@async func(null, error)
        }
    }
    fun reviewGood(context: Context, reviewId: Int, func: ((res: GoodReviewResult?, error: List<Error>?) -> Unit)) {
        GlobalScope.async {
            var error: List<Error>? = null
            var delivered = false
            try {
                val param = CommonUtility.createCommonParam(context)
                param["review_id"] = reviewId
                // Every request sends good_type 10, and callers cannot choose another value.
                param["good_type"] = 10

                val res = ReviewRepository.getInstance().reviewGood(param).body()

                if (res?.app != null) ReviewRepository.getInstance().common(context, res?.app)
                if (res?.result?.status_cd == 200) {
                    if (res.app != null) CommonUtility.checkApp(context, res.app)
                    delivered = true
                    return@async func(res, null)
                }
                error = res?.error
            } catch (ex: Throwable) {
                println(ex)
                if (delivered) return@async
            }
            error = error ?: arrayListOf<Error>(Error(null, null, context.getString(R.string.other_error)))
            return@async func(null, error)
        }
    }
    fun getCompanionList(context: Context, func: ((res: CompanionListResult?, error: List<Error>?) -> Unit)) {
        GlobalScope.async {
            var error: List<Error>? = null
            var delivered = false
            try {
                // This request sends only the common parameters.
                val param = CommonUtility.createCommonParam(context)

                val res = ReviewRepository.getInstance().getCompanionList(param).body()

                if (res?.app != null) ReviewRepository.getInstance().common(context, res?.app)
                if (res?.result?.status_cd == 200) {
                    if (res.app != null) CommonUtility.checkApp(context, res.app)
                    delivered = true
                    return@async func(res, null)
                }
                error = res?.error
            } catch (ex: Throwable) {
                println(ex)
                if (delivered) return@async
            }
            error = error ?: arrayListOf<Error>(Error(null, null, context.getString(R.string.other_error)))
            return@async func(null, error)
        }
    }
}
