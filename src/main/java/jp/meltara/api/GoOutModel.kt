/*
 * Wraps the four outing endpoints in callback-style calls that run off the caller's thread. Each
 * method starts a GlobalScope coroutine, fills the map from CommonUtility.createCommonParam, adds
 * its own keys, and calls the matching GoOutRepository method, which blocks until the response
 * arrives. Any app block in the reply goes to GoOutRepository.common before the status is judged.
 * A status_cd of 200 passes the body to the callback with null errors. Anything else passes null,
 * with the server's error list or, if there is none, one Error carrying the other_error string;
 * this includes a thrown exception or a null body.
 */
package jp.meltara.api

import android.content.Context
import jp.meltara.R
import jp.meltara.common.CommonUtility
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class GoOutModel {
    companion object {
        /**
         * Shared instance; the class holds no fields, so every caller reuses it.
         */
        val instance: GoOutModel = GoOutModel()
    }

    /**
     * The callback runs on a worker thread, because GlobalScope.async uses the default dispatcher,
     * so UI callers must switch threads themselves; it is called once per request.
     */
    fun getGoOutList(context: Context, targetType: Int, goodF : Int?,wentF : Int?, openEventF: Int?, reviewSortType: Int?,offset: Int, limit: Int, func: (GoOutistResult?, List<Error>?) -> Unit) {
        GlobalScope.async {
            var errors: List<Error>? = null
            var success: GoOutistResult? = null
            try {
                val options = CommonUtility.createCommonParam(context)
                // target_type is converted to text, while offset and limit go in as Int.
                options["target_type"] = targetType.toString()
                options["offset"] = offset
                options["limit"] = limit

                // Each filter is added only when non-null, so a null argument leaves its key out
                // of the request entirely.
                goodF?.let {
                    options["good_f"] = it
                }
                wentF?.let {
                    options["went_f"] = it
                }
                openEventF?.let {
                    options["open_event_f"] = it
                }
                reviewSortType?.let {
                    options["review_sort_type"] = it
                }

                val result = GoOutRepository.instance.getGoOutList(options).body()
                if (result?.app != null) {
                    // The app block is processed whenever it is present, even when the status is
                    // not 200.
                    GoOutRepository.instance.common(context, result.app)
                }
                if (result?.result?.status_cd == 200) {
                    // Only this list call also runs checkApp, and only on a 200 reply.
                    if (result.app != null) {
                        CommonUtility.checkApp(context, result.app)
                    }
                    success = result
                }
                // On a 200 reply errors is also set but never read, because the success branch
                // below returns first.
                if (result != null) {
                    errors = result.error
                }
            } catch (ev: Throwable) {
                print(ev)
            }
            success?.let {
                func(it, null)
                return@async
            }
            // Reached on a non-200 status, a null body or an exception; in the last two cases
            // errors is still null, so the one-item fallback list is sent.
            func(null, errors
                ?: kotlin.collections.arrayListOf<Error>(
                    jp.meltara.api.Error(null,
                    null,
                    context.getString(R.string.other_error)
                )))
        }
    }

    fun editGoOut(context: Context, targetType: Int,target_id: Int, func: (GoOutEditResult?, List<Error>?) -> Unit) {
        GlobalScope.async {
            var errors: List<Error>? = null
            var success: GoOutEditResult? = null
            try {
                val options = CommonUtility.createCommonParam(context)
                options["target_type"] = targetType.toString()
                options["target_id"] = target_id

                val result = GoOutRepository.instance.editGoOut(options).body()
                if (result?.app != null) {
                    GoOutRepository.instance.common(context, result.app)
                }
                if (result?.result?.status_cd == 200) {
                    success = result
                }
                if (result != null) {
                    errors = result.error
                }
            } catch (ev: Throwable) {
                print(ev)
            }
            success?.let {
                func(it, null)
                return@async
            }
            func(null, errors
                ?: kotlin.collections.arrayListOf<Error>(
                    jp.meltara.api.Error(null,
                    null,
                    context.getString(R.string.other_error)
                )))
        }
    }

    fun editGoOutAttribute(context: Context, odekakeId: Int,targetType: Int, func: (GoOutEditAttributeResult?, List<Error>?) -> Unit) {
        GlobalScope.async {
            var errors: List<Error>? = null
            var delivered = false
            try {
                val options = CommonUtility.createCommonParam(context)
                options["odekake_id"] = odekakeId
                options["target_type"] = targetType.toString()

                val result = GoOutRepository.instance.editGoOutAttribute(options).body()
                if (result?.app != null) {
                    GoOutRepository.instance.common(context, result.app)
                }
                if (result?.result?.status_cd == 200) {
                    // delivered marks that the callback has already run; if func itself throws,
                    // the catch below returns instead of calling func a second time with the
                    // fallback error.
                    delivered = true
                    func(result, null)
                    return@async
                }
                if (result != null) {
                    errors = result.error
                }
            } catch (ev: Throwable) {
                print(ev)
                if (delivered) return@async
            }
            func(null, errors
                ?: kotlin.collections.arrayListOf<Error>(
                    jp.meltara.api.Error(null,
                    null,
                    context.getString(R.string.other_error)
                )))
        }
    }

    fun editGoOutMemo(context: Context, odekakeId: Int, memo: String, func: (GoOutEditMemoResult?, List<Error>?) -> Unit) {
        GlobalScope.async {
            var errors: List<Error>? = null
            var success: GoOutEditMemoResult? = null
            try {
                val options = CommonUtility.createCommonParam(context)
                options["odekake_id"] = odekakeId
                options["memo"] = memo

                val result = GoOutRepository.instance.editGoOutMemo(options).body()
                if (result?.app != null) {
                    GoOutRepository.instance.common(context, result.app)
                }
                if (result?.result?.status_cd == 200) {
                    success = result
                }
                if (result != null) {
                    errors = result.error
                }
            } catch (ev: Throwable) {
                print(ev)
            }
            success?.let {
                func(it, null)
                return@async
            }
            func(null, errors
                ?: kotlin.collections.arrayListOf<Error>(
                    jp.meltara.api.Error(null,
                    null,
                    context.getString(R.string.other_error)
                )))
        }
    }
}
