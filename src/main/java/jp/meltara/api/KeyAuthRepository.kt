/*
 * Shared Retrofit client for the key_auth API path; remake sends the options, blocks the calling
 * thread and returns the raw response, throwing IOException on network failure.
 */
package jp.meltara.api

import jp.meltara.common.CommonConst
import retrofit2.Response
import java.io.IOException

class KeyAuthRepository : BaseApiClient() {
    companion object {
        val instance = KeyAuthRepository()
    }

    override fun getUrl(): String = CommonConst.baseUrl + "/api/key_auth/"

    @Throws(IOException::class)
    fun remake(options: Map<String, Any>): Response<RemakeResult> {
        return mRetrofit
            .create(MeltaRaApis::class.java)
            .remake(options)
            .execute()
    }
}
