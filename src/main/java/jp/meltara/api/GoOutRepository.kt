/*
 * Issues the outing requests through the Retrofit instance held by BaseApiClient, with paths
 * resolved under the base URL plus /api/. Each method builds a MeltaRaApis proxy on every call and
 * runs execute, which blocks the calling thread. An IOException from the network propagates to the
 * caller.
 */
package jp.meltara.api

import java.io.IOException
import jp.meltara.common.CommonConst
import retrofit2.Response

class GoOutRepository: BaseApiClient() {
    companion object {
        val instance: GoOutRepository = GoOutRepository()
    }

    override fun getUrl(): String = CommonConst.baseUrl + "/api/"

    @Throws(IOException::class)
    fun getGoOutList(options: Map<String, Any>): Response<GoOutistResult> {
        return mRetrofit.create<MeltaRaApis>(MeltaRaApis::class.java)
            .getGoOutList(options).execute()
    }

    @Throws(IOException::class)
    fun editGoOut(options: Map<String, Any>): Response<GoOutEditResult> {
        return mRetrofit.create<MeltaRaApis>(MeltaRaApis::class.java)
            .editGoOut(options).execute()
    }

    @Throws(IOException::class)
    fun editGoOutAttribute(options: Map<String, Any>): Response<GoOutEditAttributeResult> {
        return mRetrofit.create<MeltaRaApis>(MeltaRaApis::class.java)
            .editGoOutAttribute(options).execute()
    }

    @Throws(IOException::class)
    fun editGoOutMemo(options: Map<String, Any>): Response<GoOutEditMemoResult> {
        return mRetrofit.create<MeltaRaApis>(MeltaRaApis::class.java)
            .editGoOutMemo(options).execute()
    }
}
