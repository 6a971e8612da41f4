/*
 * Runs favorite list and edit requests inside GlobalScope coroutines, on a background dispatcher,
 * and reports each outcome through one callback. Each method builds common parameters from the
 * context, calls the repository singleton synchronously, and passes any returned app data to the
 * repository's common handler. It then hands the body to the callback when the status is 200, or
 * an error list otherwise. A response without errors, or a request that throws, yields a single
 * generic error from a string resource, and the callback is not on the main thread.
 */
package jp.meltara.api

import android.content.Context
import jp.meltara.R
import jp.meltara.common.CommonUtility
import jp.meltara.common.TargetType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class FavoriteModel {
    companion object {
        val instance = FavoriteModel()
    }

    fun getFavoriteList(context: Context, targetType: Int, func: (FavoriteListResult?, List<Error>?) -> Unit) {
        GlobalScope.async {
            var errors: List<Error>? = null
            // Set just before func runs, so an exception thrown inside func is rethrown instead of
            // causing a second, error-only callback.
            var called = false
            try {
                // Article targets get an immediate (null, null) callback and no request is sent.
                if (targetType == TargetType.ARTICLE.value) {
                    called = true
                    func(null, null)
                    return@async
                }
                val options = CommonUtility.createCommonParam(context)
                options.put("target_type", targetType.toString())
                val res = FavoriteRepository.instance.getFavoriteList(options)
                if (res.body()?.app != null) {
                    FavoriteRepository.instance.common(context, res.body()!!.app!!)
                }
                // A null body or any status other than 200 falls through to the error path,
                // keeping the server's error list if it has one.
                if (res.body() != null && res.body()!!.result != null && res.body()!!.result.status_cd == 200) {
                    if (res.body()!!.app != null) {
                        // App data is checked only on success here; editFavorite skips this step.
                        CommonUtility.checkApp(context, res.body()!!.app!!)
                    }
                    called = true
                    func(res.body(), null)
                    return@async
                } else {
                    errors = res.body()?.error
                }
            } catch (e: Throwable) {
                // Exceptions before func has run are swallowed here, and the caller gets the
                // generic error below.
                if (called) throw e
                print(e)
            }
            // Covers a thrown exception or a failed response without errors, e.g. status 500 with
            // error null gives one Error carrying only the other_error text.
            if (errors == null) {
                errors = arrayListOf(Error(
                        null,
                        null,
                        context.getString(R.string.other_error)
                ))
            }
            // Reached only on failure, so func always receives a null result and a non-null error
            // list.
            func(null, errors)
        }
    }

    fun editFavorite(context: Context, targetType: Int, favoriteType: Int, targetCd:String, func: (FavoriteEditResult?, List<Error>?) -> Unit) {
        GlobalScope.async {
            var errors: List<Error>? = null
            var called = false
            try {
                val options = CommonUtility.createCommonParam(context)
                options.put("target_type", targetType.toString())
                options.put("favorite_type", favoriteType.toString())
                options.put("target_cd", targetCd)
                val res = FavoriteRepository.instance.editFavorite(options)
                if (res.body()?.app != null) {
                    FavoriteRepository.instance.common(context, res.body()!!.app!!)
                }
                // A non-200 status or a null body leads to the same error handling as
                // getFavoriteList.
                if (res.body() != null && res.body()!!.result != null && res.body()!!.result.status_cd == 200) {
                    called = true
                    func(res.body(), null)
                    return@async
                } else {
                    errors = res.body()?.error
                }
            } catch (e: Throwable) {
                // Only exceptions raised inside func are rethrown; request failures are printed
                // and turned into the generic error.
                if (called) throw e
                print(e)
            }
            if (errors == null) {
                errors = arrayListOf(Error(
                        null,
                        null,
                        context.getString(R.string.other_error)
                ))
            }
            func(null, errors)
        }
    }
}
