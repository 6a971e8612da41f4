/*
 * Singleton API client rooted at the base URL plus /api/product/. getProductDetail builds the
 * Retrofit service and executes the call synchronously, blocking whichever thread calls it.
 */
package jp.meltara.api

import jp.meltara.common.CommonConst
import retrofit2.Response

class ProductRepository : BaseApiClient() {

    companion object {
        private val instance = ProductRepository()

        fun getInstance(): ProductRepository {
            return instance
        }
    }

    override fun getUrl(): String {
        return CommonConst.baseUrl + "/api/product/"
    }

    fun getProductDetail(options: Map<String, Any>): Response<ProductDetailResult> {
        return mRetrofit.create(MeltaRaApis::class.java).getProductDetail(options).execute()
    }
}
