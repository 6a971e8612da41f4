/*
 * Sends the tracking-info request synchronously through the base client's Retrofit instance,
 * against the base URL plus the tracking path.
 */
package jp.meltara.api

import java.io.IOException

import jp.meltara.common.CommonConst

import retrofit2.Response

class TrackRepository : BaseApiClient() {
    companion object {
        var instance = TrackRepository()
            private set
    }

    override fun getUrl(): String =
        CommonConst.baseUrl + "/api/ga/"

    @Throws(IOException::class)
    fun getTrackInfo(options: Map<String, Any>): Response<TrackInfoResult> {
        val service = mRetrofit.create(MeltaRaApis::class.java)
        // execute blocks the calling thread, so callers need to be off the main thread.
        return service.getTrackInfo(options).execute()
    }

}
