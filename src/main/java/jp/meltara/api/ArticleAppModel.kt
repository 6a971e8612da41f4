/*
 * Fetches the article list or one article's detail on a background coroutine and reports back
 * through func. Each call builds the common parameters and runs the repository request
 * synchronously. It then hands any returned app data to the repository, and also to checkApp on
 * status 200. Finally it calls func with either the result or a non-null error list.
 */
package jp.meltara.api

import android.content.Context
import jp.meltara.R
import jp.meltara.common.CommonUtility
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class ArticleAppModel {
    fun getArticleList(context: Context, limitCount: Int?, func: (ArticleAppListResult?, List<Error>?) -> Unit) {
        // GlobalScope.async runs on the default background dispatcher, so func is called off the
        // main thread; the returned Deferred is discarded.
        GlobalScope.async {
            var errors: List<Error>? = null
            // Set before the success callback, so that if func itself throws and the catch
            // swallows it, no second failure callback follows.
            var called = false
            try {
                val options = CommonUtility.createCommonParam(context)
                limitCount?.let {
                    options["limit_cnt"] = it
                }
                val result = ArticleAppRepository.getInstance().getArticleList(options).body()
                result?.app?.let { ArticleAppRepository.getInstance().common(context, it) }

                // A null body or a missing result gives null here and takes the error branch; for
                // example, status 500 with an error list passes that list to func.
                if (result?.result?.status_cd == 200) {
                    result.app?.let { CommonUtility.checkApp(context, it) }
                    called = true
                    return@async func(result, null)
                } else {
                    errors = result?.error
                }
            } catch (e: Throwable) {
                print(e)
            }
            if (called) return@async

            // Used when no error list came back, including after an exception: one Error carrying
            // only the localized other_error message.
            func(null, errors
                    ?: arrayListOf(jp.meltara.api.Error(null, null, context.getString(R.string.other_error))))

        }
    }

    fun getArticleDetail(context: Context, id : String, func: (ArticleAppDetailResult?, List<Error>?) -> Unit) {
        GlobalScope.async {
            var errors: List<Error>? = null
            var called = false
            try {
                val options = CommonUtility.createCommonParam(context)
                options["t_article_app_id"] = id
                val result = ArticleAppRepository.getInstance().getArticleDetail(options).body()
                result?.app?.let { ArticleAppRepository.getInstance().common(context, it) }

                if (result?.result?.status_cd == 200) {
                    result.app?.let { CommonUtility.checkApp(context, it) }
                    called = true
                    return@async func(result, null)
                } else {
                    errors = result?.error
                }
            } catch (e: Throwable) {
                print(e)
            }
            if (called) return@async

            func(null, errors
                    ?: arrayListOf(jp.meltara.api.Error(null, null, context.getString(R.string.other_error))))

        }
    }

    companion object {
        private val instance = ArticleAppModel()
        fun getInstance(): ArticleAppModel = instance
    }
}
