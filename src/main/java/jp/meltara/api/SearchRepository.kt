/*
 * Retrofit client for the search endpoints under the base URL plus "/api/". Each method creates a
 * MeltaRaApis proxy from mRetrofit and runs the request synchronously with execute(). This blocks
 * the calling thread, which is why SearchModel calls it inside a coroutine.
 */
package jp.meltara.api

import java.io.IOException
import jp.meltara.common.CommonConst
import retrofit2.Response

class SearchRepository : BaseApiClient() {
    companion object {
        var instance = SearchRepository()
            private set
    }

    override fun getUrl(): String {
        return CommonConst.baseUrl + "/api/"
    }

    /**
     * 検索画面情報取得
     */
    @Throws(IOException::class)
    fun getSearchConditionList(
        options: Map<String, Any>
    ): Response<SearchConditionListResult> {
        // An HTTP error status still returns a Response with a null body; only transport failures
        // throw IOException.
        return mRetrofit.create(MeltaRaApis::class.java)
            .getSearchConditionList(options).execute()
    }

    /**
     * キーワード検索
     */
    @Throws(IOException::class)
    fun searchKeyword(
        options: Map<String, Any>
    ): Response<SearchKeywordResult> {
        return mRetrofit.create(MeltaRaApis::class.java)
            .searchKeyword(options).execute()
    }
}
