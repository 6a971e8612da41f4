/*
 * Wraps the checkpoint and stamp rally endpoints as blocking Retrofit calls behind one shared
 * instance. Each method builds the MeltaRaApis service from the inherited mRetrofit, passes the
 * caller's options map through unchanged, runs the request synchronously and returns the raw
 * Response.
 */
package jp.meltara.api

import java.io.IOException
import jp.meltara.common.CommonConst
import retrofit2.Response

class StamprallyRepository: BaseApiClient() {
    companion object {
        /**
         * Created eagerly when the companion initializes, so getInstance returns this same object
         * on every call.
         */
        private val instance = StamprallyRepository()

        fun getInstance() = instance
    }

    override fun getUrl(): String {
        return CommonConst.baseUrl + "/api/"
    }

    /**
     * Result <- チェクポイント関連
     */
    @Throws(IOException::class)
    fun getCheckPointList(options: Map<String, Any>): Response<CheckPointListResult> {
        // execute() blocks the calling thread. A network failure throws IOException, while an HTTP
        // error status comes back as a Response whose isSuccessful is false.
        return mRetrofit.create(MeltaRaApis::class.java)
            .getCheckPointList(options)
            .execute()
    }

    @Throws(IOException::class)
    fun getCheckPointDetail(options: Map<String, Any>): Response<CheckPointDetailResult> {
        return mRetrofit.create(MeltaRaApis::class.java)
            .getCheckPointDetail(options)
            .execute()
    }
    /**
     * Result <- スタンプラリー関連
     */
    @Throws(IOException::class)
    fun getStamprallyDetail(options: Map<String, Any>): Response<StamprallyDetailResult> {
        return mRetrofit.create(MeltaRaApis::class.java)
            .getStamprallyDetail(options)
            .execute()
    }

    @Throws(IOException::class)
    fun stampLocation(options: Map<String, Any>): Response<StampLocationResult> {
        return mRetrofit.create(MeltaRaApis::class.java)
            .stampLocation(options)
            .execute()
    }

    @Throws(IOException::class)
    fun stampQrCode(options: Map<String, Any>): Response<StampQrCodeResult> {
        return mRetrofit.create(MeltaRaApis::class.java)
            .stampQrCode(options)
            .execute()
    }
}
