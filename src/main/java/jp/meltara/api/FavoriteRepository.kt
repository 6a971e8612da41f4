/*
 * Retrofit client for the favorite endpoints under the base URL plus /api/. Each call creates the
 * service interface and executes its request synchronously.
 */
package jp.meltara.api

import java.io.IOException
import jp.meltara.common.CommonConst

class FavoriteRepository : BaseApiClient() {
    companion object {
        val instance = FavoriteRepository()
    }

    override fun getUrl() : String {
        return CommonConst.baseUrl + "/api/"
    }

    @Throws(IOException::class)
    fun getFavoriteList(options : Map<String, Any>): retrofit2.Response<FavoriteListResult> {
        // execute() blocks the calling thread and throws IOException on network failure, so
        // callers must run it off the main thread.
        return mRetrofit.create<MeltaRaApis>(MeltaRaApis::class.java!!).getFavoriteList(options).execute()
    }

    @Throws(IOException::class)
    fun editFavorite(options : Map<String, Any>): retrofit2.Response<FavoriteEditResult> {
        return mRetrofit.create<MeltaRaApis>(MeltaRaApis::class.java!!).editFavorite(options).execute()
    }

}
