/*
 * Runs the member login, Facebook login and password reset requests off the caller's thread and
 * reports each outcome through the callback, once, as either a result or an error list, never
 * both. Each method builds the common parameters, calls the matching LoginRepository method
 * synchronously inside a GlobalScope coroutine, forwards any app block to the repository's common
 * handler, and counts only a body status_cd of 200 as success. A failure with no server error
 * list, a thrown exception or an empty body is reported as one Error holding the other_error
 * string.
 */
package jp.meltara.api

import android.content.Context
import jp.meltara.R
import jp.meltara.common.CommonUtility
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class LoginModel {

    companion object {
        val instance = LoginModel()
    }

    /**
     * Returns at once; func runs later on a Dispatchers.Default worker thread, not the main
     * thread, so any UI work inside it must be switched back.
     */
    fun login(context: Context, loginId: String, password: String, func: (LoginResult?, List<Error>?) -> Unit) {
        GlobalScope.async {
            var error: List<Error>? = null
            var result: LoginResult? = null
            try {
                val options = CommonUtility.createCommonParam(context)
                options["login_id"] = loginId
                options["password"] = password
                // execute() blocks this worker thread, and any throwable it raises lands in the
                // catch with result and error both null; body() is null for a non-2xx HTTP reply,
                // which also leaves error null.
                val response = LoginRepository.instance.login(options).body()
                // The app block is forwarded even when status_cd is not 200.
                if (response?.app != null) LoginRepository.instance.common(context, response.app)
                // Success depends on the status_cd inside the body, not the HTTP code; for
                // example, HTTP 200 with status_cd 401 takes the error branch.
                if(response?.result?.status_cd == 200) {
                    if (response.app != null) {
                        CommonUtility.checkApp(context, response.app)
                    }
                    result = response
                } else {
                    error = response?.error
                }
            }
            catch (e: Throwable) {
                print(e)
            }
            // The callback is made outside the try, so an exception thrown by func is not caught
            // here.
            if (result != null) {
                func(result, null)
                return@async
            }
            // For example, status_cd 500 with no error list, or a network exception, ends here
            // with a single Error built from R.string.other_error.
            if (error == null) {
                error = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            }
            func(null, error)
        }
    }

    fun passwordResetTmp(context: Context, email: String, func: (PasswordResetTmpResult?, List<Error>?) -> Unit) {
        GlobalScope.async {
            var error: List<Error>? = null
            var delivered = false
            try {
                val options = CommonUtility.createCommonParam(context)
                options["email"] = email
                val response = LoginRepository.instance.passwordResetTmp(options).body()
                if (response?.app != null) LoginRepository.instance.common(context, response.app)
                if(response?.result?.status_cd == 200) {
                    // This is set before func runs, so if func throws, the catch returns instead
                    // of making a second, error callback.
                    delivered = true
                    func(response, null)
                    return@async
                } else {
                    error = response?.error
                }
            }
            catch (e: Throwable) {
                print(e)
                if (delivered) return@async
            }
            if (error == null) {
                error = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            }
            func(null, error)
        }
    }

    /**
     * Same flow as passwordResetTmp, sending key_auth_id and auth_cd as the parameters.
     */
    fun passwordReset(context: Context, keyAuthId: String, authCode: String, func: (PasswordResetResult?, List<Error>?) -> Unit) {
        GlobalScope.async {
            var error: List<Error>? = null
            var delivered = false
            try {
                val options = CommonUtility.createCommonParam(context)
                options["key_auth_id"] = keyAuthId
                options["auth_cd"] = authCode
                val response = LoginRepository.instance.passwordReset(options).body()
                if (response?.app != null) LoginRepository.instance.common(context, response.app)
                if(response?.result?.status_cd == 200) {
                    delivered = true
                    func(response, null)
                    return@async
                } else {
                    error = response?.error
                }
            }
            catch (e: Throwable) {
                print(e)
                if (delivered) return@async
            }
            if (error == null) {
                error = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            }
            func(null, error)
        }
    }

    /**
     * Same flow as login; first_name and last_name are added only when non-null, so absent names
     * are left out of the request.
     */
    fun facebookLogin(context: Context, email: String, id: String, firstName: String?, lastName: String?, func: (LoginResult?, List<Error>?) -> Unit) {
        GlobalScope.async {
            var error: List<Error>? = null
            var result: LoginResult? = null
            try {
                val options = CommonUtility.createCommonParam(context)
                options["email"] = email
                options["sns_id"] = id
                if (firstName != null) options["first_name"] = firstName
                if (lastName != null) options["last_name"] = lastName
                val response = LoginRepository.instance.facebookLogin(options).body()
                if (response?.app != null) LoginRepository.instance.common(context, response.app)
                if(response?.result?.status_cd == 200) {
                    if (response.app != null) {
                        CommonUtility.checkApp(context, response.app)
                    }
                    result = response
                } else {
                    error = response?.error
                }
            }
            catch (e: Throwable) {
                print(e)
            }
            if (result != null) {
                func(result, null)
                return@async
            }
            if (error == null) {
                error = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            }
            func(null, error)
        }
    }

}
