/*
 * Thin blocking wrappers over the news endpoints, using BaseApiClient's mRetrofit. getUrl appends
 * "/api/" to CommonConst.baseUrl. Each method creates a MeltaRaApis proxy and runs the call
 * synchronously with execute, so callers must stay off the main thread, as NewsModel does. Network
 * failures surface as IOException, and a non-2xx reply gives a Response whose body() is null.
 */
package jp.meltara.api

import java.io.IOException
import jp.meltara.common.CommonConst
import retrofit2.Response

class NewsRepository : BaseApiClient()  {
    companion object {
        val instance: NewsRepository = NewsRepository()
    }

    override fun getUrl(): String {
        return CommonConst.baseUrl + "/api/"
    }

    @Throws(IOException::class)
    fun getNewsList(options: Map<String, Any>): Response<NewsListResult> {
        // A new proxy is created on every call; execute blocks until the reply arrives.
        return mRetrofit.create(MeltaRaApis::class.java).getNewsList(options).execute()
    }

    @Throws(IOException::class)
    fun getNewsDetail(options: Map<String, Any>): Response<NewsDetailResult> {
        return mRetrofit.create(MeltaRaApis::class.java).getNewsDetail(options).execute()
    }

    @Throws(IOException::class)
    fun read(options: Map<String, Any>): Response<NewsReadResult> {
        return mRetrofit.create(MeltaRaApis::class.java).read(options).execute()
    }

    @Throws(IOException::class)
    fun readNotification(options: Map<String, Any>): Response<NotificationReadResult> {
        return mRetrofit.create(MeltaRaApis::class.java).readNotification(options).execute()
    }
}
