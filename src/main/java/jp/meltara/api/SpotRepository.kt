/*
 * Singleton API client whose spot list call runs synchronously on the calling thread, returning
 * the raw Retrofit response.
 */
package jp.meltara.api

import jp.meltara.common.CommonConst
import retrofit2.Response

class SpotRepository: BaseApiClient(){
    companion object{
        private var instance = SpotRepository()
        fun getInstance() = instance
    }

    override fun getUrl(): String {
        return CommonConst.baseUrl + "/api/"
    }

    /**
     * execute() blocks until the request completes.
     */
    fun getSpotList(options: Map<String, Any>): Response<SpotListResult> {
        return mRetrofit.create(MeltaRaApis::class.java)
                .getSpotList(options)
                .execute()
    }

}
