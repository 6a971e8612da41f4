/*
 * Repository for the device_key endpoint under CommonConst.baseUrl, built on the shared Retrofit
 * client.
 */
package jp.meltara.api

import jp.meltara.common.CommonConst
import retrofit2.Response
import java.io.IOException

/**
 * デバイスキーを登録するためのレポジトリ
 */
class DeviceKeyRepository private constructor() : BaseApiClient() {
    override fun getUrl(): String = CommonConst.baseUrl + "/api/device_key/"

    companion object {
        val instance =
            DeviceKeyRepository()
    }

    /**
     * デバイスキーをAPIへ保存
     */
    @Throws(IOException::class)
    fun save(options: Map<String, Any>): Response<DeviceKeyResult> {
        // execute() blocks the calling thread and throws IOException on network failure, so
        // callers run it inside a coroutine.
        return mRetrofit.create(MeltaRaApis::class.java).save(options).execute()
    }
}
