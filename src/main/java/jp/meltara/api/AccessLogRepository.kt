/*
 * Binds the access log endpoint to the shared API client and runs its request synchronously.
 */
package jp.meltara.api

import jp.meltara.common.CommonConst
import retrofit2.Response

class AccessLogRepository: BaseApiClient() {

    companion object {
        private var _instance = AccessLogRepository()
        val instance: AccessLogRepository
            get() {
                return _instance
            }
    }

    override fun getUrl(): String = CommonConst.baseUrl+"/api/accesslog/"

    fun log(options: Map<String, Any>): Response<AccessLogResult> {
        // execute() blocks the calling thread until the response arrives, and AccessLogModel calls
        // it inside a coroutine.
        return mRetrofit.create(MeltaRaApis::class.java).log(options).execute()
    }
}
