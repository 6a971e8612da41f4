/*
 * Wraps the member endpoints: each method makes a MeltaRaApis proxy from the inherited mRetrofit
 * and runs the call synchronously on the calling thread. It returns the raw Response and lets
 * IOException reach the caller.
 */
package jp.meltara.api

import java.io.IOException
import jp.meltara.common.CommonConst
import retrofit2.Response

class LoginRepository: BaseApiClient() {

    companion object {
        val instance = LoginRepository()
    }

    /**
     * The member path is appended to CommonConst.baseUrl.
     */
    override fun getUrl(): String = CommonConst.baseUrl + "/api/member/"

    @Throws(IOException::class)
    fun login(options: Map<String, Any>): Response<LoginResult> {
        val call = mRetrofit.create(MeltaRaApis::class.java).login(options)
        return call.execute()
    }

    @Throws(IOException::class)
    fun passwordResetTmp(options: Map<String, Any>): Response<PasswordResetTmpResult> {
        val call = mRetrofit.create(MeltaRaApis::class.java).passwordResetTmp(options)
        return call.execute()
    }

    @Throws(IOException::class)
    fun passwordReset(options: Map<String, Any>): Response<PasswordResetResult> {
        val call = mRetrofit.create(MeltaRaApis::class.java).passwordReset(options)
        return call.execute()
    }

    @Throws(IOException::class)
    fun facebookLogin(options: Map<String, Any>): Response<LoginResult> {
        val call = mRetrofit.create(MeltaRaApis::class.java).facebookLogin(options)
        return call.execute()
    }

}
