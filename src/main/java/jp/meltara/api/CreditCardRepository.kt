/*
 * Thin blocking wrappers over the MeltaRaApis Retrofit interface, reached through the mRetrofit
 * client from BaseApiClient. Each call creates the interface and executes the request
 * synchronously, so callers must stay off the main thread, which CreditCardModel does with
 * coroutines.
 */
package jp.meltara.api

import jp.meltara.common.CommonConst
import retrofit2.Response

class CreditCardRepository : BaseApiClient() {
    companion object
    {
        private var backing: CreditCardRepository = CreditCardRepository()
        /** get singleton instance
         */
        fun getInstance(): CreditCardRepository {
            return backing
        }
    }

    override fun getUrl(): String {
        // Overrides the base client's URL with the credit-card path under CommonConst.baseUrl.
        val url=CommonConst.baseUrl+"/api/credit_card/"
        return url
    }

    fun getCreditCardList(options : Map<String, Any>): Response<CreditCardListResult> {
        // execute blocks until the response arrives and throws on network failure. A non-2xx
        // status still returns a Response, and its body() is then null.
        return mRetrofit.create(MeltaRaApis::class.java).getCreditCardList(options).execute()
    }

    fun updateMainF(options : Map<String, Any>): Response<CreditCardUpdateResult> {
        return mRetrofit.create(MeltaRaApis::class.java).updateMainF(options).execute()
    }

    fun editCreditCard(options : Map<String, Any>): Response<CreditCardUpdateResult> {
        return mRetrofit.create(MeltaRaApis::class.java).editCreditCard(options).execute()
    }

    fun deleteCreditCard(options : Map<String, Any>): Response<CreditCardUpdateResult> {
        return mRetrofit.create(MeltaRaApis::class.java).deleteCreditCard(options).execute()
    }

}
