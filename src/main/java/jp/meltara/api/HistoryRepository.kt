/*
 * Sends the history requests synchronously through Retrofit, against the base URL followed by
 * "/api/".
 */
package jp.meltara.api

import java.io.IOException

import jp.meltara.common.CommonConst

import retrofit2.Response

class HistoryRepository : BaseApiClient() {
    override fun getUrl(): String = CommonConst.baseUrl + "/api/"

    companion object {
        val instance = HistoryRepository()
    }

    /*
     * 履歴の取得 Api
     */
    @Throws(IOException::class)
    fun getHistoryList(options: Map<String, Any>): Response<HistoryListResult> {
        // execute() blocks the calling thread and throws IOException on network failure, so
        // callers run it off the main thread, as HistoryModel does. A new service proxy is created
        // on each call.
        return this.mRetrofit.create(MeltaRaApis::class.java).getHistoryList(options).execute()
    }

    /*
     * 履歴の削除 Api
     */
    @Throws(IOException::class)
    fun deleteHistoyList(options: Map<String, Any>): Response<HistoryListDeleteResult> {
        return this.mRetrofit.create(MeltaRaApis::class.java).deleteHistoyList(options).execute()
    }
}
