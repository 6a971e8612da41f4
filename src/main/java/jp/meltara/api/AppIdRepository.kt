/*
 * Binds the app ID endpoint to the shared API client and fetches it synchronously.
 */
package jp.meltara.api

import jp.meltara.common.CommonConst
import retrofit2.Response

class AppIdRepository: BaseApiClient()  {

    companion object {
        private var _instance = AppIdRepository()
        val instance: AppIdRepository
            get() {
                return _instance
            }
    }

    override fun getUrl(): String = CommonConst.baseUrl+"/api/appid/"

    fun make(options: Map<String, Any>): Response<AppIdResult> {
        // Blocks until the response arrives, and AppIdModel calls this inside a coroutine.
        return mRetrofit.create(MeltaRaApis::class.java).make(options).execute()
    }
}
