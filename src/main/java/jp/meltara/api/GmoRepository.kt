/*
 * Runs the token request against the base URL returned by CommonConst.host, creating the
 * MeltaRaApis service on each call.
 */
package jp.meltara.api

import jp.meltara.common.CommonConst

import java.io.IOException
import retrofit2.Response

class GmoRepository : BaseGoogleApiClient() {
    @Throws(IOException::class)
    fun getToken(options: Map<String, Any>): Response<GmoGetTokenResult> {
        // execute() is synchronous, so callers must run this off the main thread.
        return mRetrofit.create(MeltaRaApis::class.java).getToken(options).execute()
    }

    companion object {
        private val instance_: GmoRepository = GmoRepository()
        val instance: GmoRepository
            get() {return  instance_}
    }

    override fun getUrl(): String {
        return CommonConst.host("https://p01.mul-pay.jp/ext/api/credit/")
    }

}
