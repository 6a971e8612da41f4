/*
 * Signs the user in with Facebook and then into the app's own backend. onCreate registers a
 * callback with the shared Facebook login manager, and onClickFacebook starts the login. On
 * success the access token drives a Graph "me" request, and if it returns an id and an email these
 * go to the backend Facebook login. With a backend result the member fields are stored, an access
 * log may be sent and common info is fetched. The flow then either reopens the last clicked URL in
 * a web view or returns home, in both cases through checkAddMemberInfo. A progress indicator stays
 * up from Facebook success until a result or failure is shown.
 */
package jp.meltara.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import jp.meltara.R
import jp.meltara.api.AccessLogModel
import jp.meltara.api.LoginModel
import jp.meltara.api.MemberModel
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonUtility
import jp.meltara.common.CommonWebViewWithHeaderActivity

open class LoginBaseFragment : BaseFragment() {

    /**
     * Created in onCreate, so it must exist before onClickFacebook passes it to the login manager.
     */
    private lateinit var mCallbackManager: CallbackManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCallbackManager = CallbackManager.Factory.create()
        // LoginManager is a singleton, so each onCreate registers this fragment's callback manager
        // with it.
        LoginManager.getInstance().registerCallback(mCallbackManager, object :
            FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // Progress opened here is dismissed later, either in the backend callback or in
                // the missing-field branch.
                showProgress()
                callLoginFacebook(loginResult.accessToken)
            }

            override fun onCancel() {
                dismissProgress()
            }

            // Facebook errors and cancellation both close the progress; only errors show a
            // message.
            override fun onError(exception: FacebookException) {
                dismissProgress()
                showMessage(getString(R.string.login_facebook_get_info_failure))
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun callLoginFacebook(accessToken: AccessToken) {

        val request = GraphRequest.newMeRequest(accessToken) { json, _ ->

            val facebookId = try {
                // Each getString throws when its key is missing, so each try turns that into null,
                // and one absent field does not stop the others from being read.
                json?.getString("id")
            } catch (e: Exception) {
                null
            }
            val firstName = try {
                json?.getString("first_name")
            } catch (e: Exception) {
                null
            }
            val lastName = try {
                json?.getString("last_name")
            } catch (e: Exception) {
                null
            }
            val email = try {
                json?.getString("email")
            } catch (e: Exception) {
                null
            }
            val imageUrl = try {
                // The picture URL is nested under picture, then data, then url.
                json?.getJSONObject("picture")?.getJSONObject("data")?.getString("url")
            } catch (e: Exception) {
                null
            }

            // Only id and email are required; first and last name may be null.
            if (email != null && facebookId != null) {
                LoginModel.instance.facebookLogin(
                    requireContext(),
                    email,
                    facebookId,
                    firstName,
                    lastName
                ) { getResult, errorList ->
                    dismissProgress()
                    // Here a non-null info alone counts as success; nick name, lets id and image
                    // URL are stored as empty strings when null.
                    if (getResult?.info != null) {
                        CommonUtility.setMemberId(
                            requireContext(),
                            getResult.info.member_id
                        )
                        CommonUtility.setNickName(
                            requireContext(),
                            getResult.info.nick_name ?: ""
                        )
                        CommonUtility.setLetsId(
                            requireContext(),
                            getResult.info.lets_id ?: ""
                        )
                        CommonUtility.setImageUrl(
                            requireContext(),
                            getResult.info.image_url ?: ""
                        )
                        // Logging is best effort: any exception from checkLastLogin or log is
                        // swallowed, so login continues.
                        try {
                            if (CommonUtility.checkLastLogin(requireContext()))
                            AccessLogModel.instance.log(requireContext())
                        } catch (e: Exception) {}

                        // The inner getResult and errorList shadow the outer ones, and success
                        // here needs status_cd 200.
                        MemberModel.instance.getCommonInfo(requireContext()) { getResult, errorList ->
                            if (getResult?.result != null && getResult.result.status_cd == 200) {
                                // UI work runs on the main thread and is skipped when the fragment
                                // is detached.
                                activity?.runOnUiThread {
                                    // A non-empty lastClickURL holds a page stored earlier, which
                                    // is reopened after login.
                                    if (CommonUtility.lastClickURL != "") {
                                        val intent = Intent(
                                            activity,
                                            CommonWebViewWithHeaderActivity::class.java
                                        )
                                        // Replace the stored URL's parameters with the current web view parameters
                                        val tmpRe = CommonUtility.lastClickURL.indexOf("param")
                                        // Keeps the text before the first "param", so
                                        // "page?param=a" becomes "page?", and then the current web
                                        // view parameters are appended.
                                        CommonUtility.lastClickURL = CommonUtility.lastClickURL.substring(0, tmpRe)
                                        CommonUtility.lastClickURL += CommonUtility.getWebViewParam(requireContext())
                                        intent.putExtra(
                                            "url",
                                            CommonUtility.lastClickURL
                                        )
                                        intent.putExtra(
                                            "title",
                                            getString(R.string.ticket_info_title)
                                        )
                                        // Cleared before launch, so the stored page is reopened
                                        // only once.
                                        CommonUtility.lastClickURL = ""
                                        startActivity(intent)
                                        // Runs after the web view is started; its callback
                                        // finishes the hosting activity.
                                        checkAddMemberInfo { activity?.finish() }
                                    } else {
                                        checkAddMemberInfo {
                                            backToHome(
                                                null
                                            )
                                        }
                                    }
                                }
                            } else {
                                activity?.runOnUiThread {
                                    if (errorList != null && errorList.isNotEmpty()) {
                                        showErrorMessage(errorList)
                                    } else {
                                        showMessage(getString(R.string.other_error))
                                    }
                                }
                            }
                        }
                    } else {
                        // On backend failure the Facebook session is ended, so the next tap starts
                        // a fresh Facebook login.
                        LoginManager.getInstance().logOut()
                        if (errorList != null && errorList.isNotEmpty()) {
                            showErrorMessage(errorList)
                        } else {
                            showMessage(getString(R.string.other_error))
                        }
                    }
                }
            } else {
                // A missing id or email ends the flow with the same message used for Facebook
                // errors.
                dismissProgress()
                showMessage(getString(R.string.login_facebook_get_info_failure))
            }
        }
        val parameters = Bundle()
        // Asks Graph for exactly the fields read above; email also depends on the email permission
        // requested in onClickFacebook.
        parameters.putString("fields", "id,first_name,last_name,picture,email")
        request.parameters = parameters
        // Runs in the background; the callback above handles the response later.
        request.executeAsync()
    }

    fun onClickFacebook() {
        // Passing this fragment and the callback manager sends the result to the callback
        // registered in onCreate.
        LoginManager.getInstance().logInWithReadPermissions(
            this,
            mCallbackManager,
            listOf("public_profile", "email")
        )
    }
}
