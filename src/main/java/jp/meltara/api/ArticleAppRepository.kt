/*
 * Issues the article list and detail requests through Retrofit, using the MeltaRaApis interface
 * and the shared mRetrofit from BaseApiClient. Each call blocks until the response arrives, so
 * callers run it off the main thread, as ArticleAppModel does.
 */
package jp.meltara.api

import java.io.IOException
import jp.meltara.common.CommonConst
import retrofit2.Response

class ArticleAppRepository: BaseApiClient() {

    override fun getUrl(): String {
        // Paths in MeltaRaApis resolve against this base, which ends with a slash.
        return CommonConst.baseUrl + "/api/"
    }

    @Throws(IOException::class)
    fun getArticleList(options: Map<String, Any>): Response<ArticleAppListResult>{
        val retrofit = mRetrofit
        // execute throws IOException on network failure; a non-2xx response still returns, with a
        // null body.
        return retrofit.create(MeltaRaApis::class.java).getArticleList(options).execute()
    }

    @Throws(IOException::class)
    fun getArticleDetail(options: Map<String, Any>): Response<ArticleAppDetailResult>{
        val retrofit = mRetrofit
        return retrofit.create(MeltaRaApis::class.java).getArticleDetail(options).execute()
    }

    companion object {
        private val instance = ArticleAppRepository()
        fun getInstance(): ArticleAppRepository = instance
    }
}
