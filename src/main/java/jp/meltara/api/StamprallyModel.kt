/*
 * Runs the stamp rally API calls as fire-and-forget coroutines, each of which reports back through
 * a single callback. Every method builds the common parameter map, adds its own keys and calls the
 * matching StamprallyRepository method. Any app block goes to SpotRepository.common, and only on
 * status_cd 200 also to CommonUtility.checkApp. The callback then gets either the parsed body with
 * a null error list, or a null body with the server's errors, which fall back to one other_error
 * message. Thrown failures end in the same fallback, and a delivered flag keeps the callback from
 * being called twice.
 */
package jp.meltara.api

import android.content.Context
import jp.meltara.R
import jp.meltara.common.CommonUtility
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class StamprallyModel {
    companion object {
        private var instance: StamprallyModel = StamprallyModel()

        /**
         * Returns the same object on every call; it is created when the companion object is
         * initialised, and the class keeps no other state.
         */
        fun getInstance() : StamprallyModel {
            return instance
        }
    }

    /**
     * Loads the check points of one stamp rally. func runs on the coroutine's worker thread,
     * because GlobalScope.async with no dispatcher uses Dispatchers.Default, so UI work in it must
     * move to the main thread.
     */
    fun getCheckPointList(context: Context, stamprally_id: Int, lat: Double? = null, lon: Double? = null, func: (checkPoints: CheckPointListResult?, error: List<Error>?) -> Unit) {
        // The Deferred is not returned, so nothing awaits it, and results and failures reach the
        // caller only through func.
        GlobalScope.async {
            // Set just before func is called, so that an exception thrown from inside func itself,
            // once caught below, does not cause a second callback.
            var delivered = false
            try {
                var request = CommonUtility.createCommonParam(context)
                request["t_stamprally_id"] = stamprally_id
                // Position is sent only when both coordinates are known
                if (lat != null && lon != null) {
                    // For example, lat 35.68 with lon null adds neither key, so the request
                    // carries no position.
                    request["lat"] = lat
                    request["lon"] = lon
                }
                val response = StamprallyRepository.getInstance().getCheckPointList(request)
                // Runs for every response that carries app, failed ones included, and before the
                // status is checked.
                if (response.body()?.app != null) {
                    SpotRepository.getInstance().common(context, response.body()!!.app!!)
                }
                // A null body or a missing result makes this comparison false, so such responses
                // take the error branch.
                if (response.body()?.result?.status_cd == 200) {
                    if (response.body()?.app != null) {
                        // Reached only for successful responses, after SpotRepository.common has
                        // already seen the same app.
                        CommonUtility.checkApp(context, response.body()!!.app)
                    }
                    delivered = true
                    func(response.body(), null)
                } else {
                    delivered = true
                    // For example, status_cd 500 with errors [e1] gives func(null, [e1]), while a
                    // null body gives func(null, [Error(null, null, other_error text)]).
                    func(null, response.body()?.error ?: arrayListOf(Error(null, null,
                        context.getString(R.string.other_error)
                    )))
                }
            } catch(error: Throwable) {
                // Network and parsing failures end here.
                System.out.print(error)
                // A throw that came from func leaves here without reporting again.
                if (delivered) return@async
                // A failure before any response exists, such as a network error, reaches the
                // caller only as the generic message; the Throwable itself goes only to standard
                // output.
                func(null, arrayListOf(Error(null, null,
                    context.getString(R.string.other_error)
                )))
            }
        }
    }

    /**
     * Follows the same flow as getCheckPointList for a single check point, keyed by
     * t_stamprally_spot_id, and sends no position.
     */
    fun getCheckPointDetail(context: Context, stamprally_spot_id: Int, func: (checkPoints: CheckPointDetailResult?, error: List<Error>?) -> Unit) {
        GlobalScope.async {
            var delivered = false
            try {
                val request = CommonUtility.createCommonParam(context)
                request["t_stamprally_spot_id"] = stamprally_spot_id
                val response = StamprallyRepository.getInstance().getCheckPointDetail(request)
                if (response.body()?.app != null) {
                    SpotRepository.getInstance().common(context, response.body()!!.app!!)
                }
                // Whatever the server's reason, any non-200 status reaches func as an error list
                // with a null result.
                if (response.body()?.result?.status_cd == 200) {
                    if (response.body()?.app != null) {
                        CommonUtility.checkApp(context, response.body()!!.app)
                    }
                    delivered = true
                    func(response.body(), null)
                } else {
                    delivered = true
                    func(null, response.body()?.error ?: arrayListOf(Error(null, null,
                        context.getString(R.string.other_error)
                    )))
                }
            } catch(error: Throwable) {
                System.out.print(error)
                if (delivered) return@async
                func(null, arrayListOf(Error(null, null,
                    context.getString(R.string.other_error)
                )))
            }
        }
    }
    /**
     * Fetches one stamp rally's detail using the same request, app and callback rules. On success
     * the callback gets the body without any check that app or info is present.
     */
    fun getStamprallyDetail(context: Context, stamprally_id: Int, func: (stamprallyDetail: StamprallyDetailResult?, error: List<Error>?) -> Unit) {
        GlobalScope.async {
            var delivered = false
            try {
                val request = CommonUtility.createCommonParam(context)
                request["t_stamprally_id"] = stamprally_id
                val response = StamprallyRepository.getInstance().getStamprallyDetail(request)
                if (response.body()?.app != null) {
                    SpotRepository.getInstance().common(context, response.body()!!.app!!)
                }
                if (response.body()?.result?.status_cd == 200) {
                    if (response.body()?.app != null) {
                        CommonUtility.checkApp(context, response.body()!!.app)
                    }
                    delivered = true
                    func(response.body(), null)
                } else {
                    delivered = true
                    func(null, response.body()?.error ?: arrayListOf(Error(null, null,
                        context.getString(R.string.other_error)
                    )))
                }
            } catch(error: Throwable) {
                System.out.print(error)
                if (delivered) return@async
                func(null, arrayListOf(Error(null, null,
                    context.getString(R.string.other_error)
                )))
            }
        }
    }
    /**
     * Stamps a check point by position. Unlike in getCheckPointList, lat and lon are required here
     * and are always sent with the spot id.
     */
    fun stampLocation(context: Context, stamprally_spot_id: Int, lat: Double, lon: Double, func: (response: StampLocationResult?, error: List<Error>?) -> Unit) {
        GlobalScope.async {
            var delivered = false
            try {
                var request = CommonUtility.createCommonParam(context)
                request["t_stamprally_spot_id"] = stamprally_spot_id
                request["lat"] = lat
                request["lon"] = lon
                val response = StamprallyRepository.getInstance().stampLocation(request)
                if (response.body()?.app != null) {
                    SpotRepository.getInstance().common(context, response.body()!!.app!!)
                }
                // A non-200 status, such as one the server returns when it does not accept the
                // stamp, comes back as an error list rather than a StampLocationResult.
                if (response.body()?.result?.status_cd == 200) {
                    if (response.body()?.app != null) {
                        CommonUtility.checkApp(context, response.body()!!.app)
                    }
                    delivered = true
                    func(response.body(), null)
                } else {
                    delivered = true
                    func(null, response.body()?.error ?: arrayListOf(Error(null, null,
                        context.getString(R.string.other_error)
                    )))
                }
            } catch(error: Throwable) {
                System.out.print(error)
                if (delivered) return@async
                func(null, arrayListOf(Error(null, null,
                    context.getString(R.string.other_error)
                )))
            }
        }
    }
    /**
     * Stamps by QR code: the scanned string names the target instead of a spot id, and the
     * position is sent alongside it.
     */
    fun stampQrCode(context: Context, qrCode: String, lat: Double, lon: Double, func: (response: StampQrCodeResult?, error: List<Error>?) -> Unit) {
        GlobalScope.async {
            var delivered = false
            try {
                var request = CommonUtility.createCommonParam(context)
                // qrCode is sent as given; an empty string is not checked here and still produces
                // a request.
                request["qrcode"] = qrCode
                request["lat"] = lat
                request["lon"] = lon
                val response = StamprallyRepository.getInstance().stampQrCode(request)
                if (response.body()?.app != null) {
                    SpotRepository.getInstance().common(context, response.body()!!.app!!)
                }
                if (response.body()?.result?.status_cd == 200) {
                    if (response.body()?.app != null) {
                        CommonUtility.checkApp(context, response.body()!!.app)
                    }
                    delivered = true
                    func(response.body(), null)
                } else {
                    delivered = true
                    func(null, response.body()?.error ?: arrayListOf(Error(null, null,
                        context.getString(R.string.other_error)
                    )))
                }
            } catch(error: Throwable) {
                System.out.print(error)
                if (delivered) return@async
                // The fallback reads the other_error string from context, so the Context passed in
                // is used from the background coroutine even after a failure.
                func(null, arrayListOf(Error(null, null,
                    context.getString(R.string.other_error)
                )))
            }
        }
    }
}
