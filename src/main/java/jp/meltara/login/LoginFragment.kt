/*
 * Signs a member in with email and password, and also offers social sign-in pages, password reset
 * and registration. onCreateView wires every control and shows each social button only when its
 * flag in CommonConst.snsLoginData equals 1. onLogin sends the credentials through LoginModel,
 * stores the returned member details with CommonUtility and fetches common info through
 * MemberModel. It then either reopens the pending URL held in CommonUtility.lastClickURL or
 * returns home. The binding exists only between onCreateView and onDestroyView, and mBinding
 * throws outside that span.
 */
package jp.meltara.login

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.meltara.R
import jp.meltara.api.AccessLogModel
import jp.meltara.api.LoginModel
import jp.meltara.api.MemberModel
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.common.CommonWebViewWithHeaderActivity
import jp.meltara.databinding.FragmentLoginBinding

/**
 * ログイン画面
 * Login screen
 */
class LoginFragment : LoginBaseFragment() {

    /**
     * 画面ビュー
     * Screen view
     */
    private var _mBinding: FragmentLoginBinding? = null
    /**
     * Non-null view of the binding; reading it before onCreateView or after onDestroyView throws a
     * NullPointerException.
     */
    private val mBinding get() = _mBinding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _mBinding = FragmentLoginBinding.inflate(inflater)

        mBinding.henaiLogo.setOnClickListener { v ->
            onHenaiLogo(v)
        }

        // Both watchers apply the same rule, so an edit to either field re-checks the pair;
        // password text is nullable, hence the "?.isNotEmpty() == true" form.
        mBinding.mail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mBinding.btnLogin.isEnabled = mBinding.mail.text.isNotEmpty() && mBinding.password.text?.isNotEmpty() == true
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        mBinding.password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mBinding.btnLogin.isEnabled = mBinding.mail.text.isNotEmpty() && mBinding.password.text?.isNotEmpty() == true
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Watchers fire only on edits, so the button starts disabled until both fields hold at
        // least one character.
        mBinding.btnLogin.isEnabled = false
        mBinding.btnLogin.setOnClickListener { v ->
            onLogin(v)
        }
        mBinding.btnFacebook.setOnClickListener { v ->
            onFacebook(v)
        }
        mBinding.btnTwitter.setOnClickListener { v ->
            onTwitter(v)
        }
        mBinding.btnLine.setOnClickListener { v ->
            onLine(v)
        }
        mBinding.btnGoogle.setOnClickListener { v ->
            onGoogle(v)
        }

        // google_f is nullable unlike the other flags; null counts as off.
        val google = CommonConst.snsLoginData.google_f
        // The whole social area is hidden unless at least one provider is on; for example, fb_f=0
        // and tw_f=1 shows the area with only the Twitter button.
        if (CommonConst.snsLoginData.fb_f == 1 || CommonConst.snsLoginData.tw_f == 1 || CommonConst.snsLoginData.line_f == 1 || (google != null && google == 1)) {
            mBinding.snsArea.visibility = View.VISIBLE
            if (CommonConst.snsLoginData.fb_f == 1) {
                mBinding.btnFacebook.visibility = View.VISIBLE
            } else {
                mBinding.btnFacebook.visibility = View.GONE
            }
            if (CommonConst.snsLoginData.tw_f == 1) {
                mBinding.btnTwitter.visibility = View.VISIBLE
            } else {
                mBinding.btnTwitter.visibility = View.GONE
            }
            if (CommonConst.snsLoginData.line_f == 1) {
                mBinding.btnLine.visibility = View.VISIBLE
            } else {
                mBinding.btnLine.visibility = View.GONE
            }
            if (google != null && google == 1) {
                mBinding.btnGoogle.visibility = View.VISIBLE
            } else {
                mBinding.btnGoogle.visibility = View.GONE
            }
        } else {
            mBinding.snsArea.visibility = View.GONE
        }

        // OR-ing keeps the existing paint flags and adds only the underline.
        mBinding.forgetPassword.paintFlags = mBinding.forgetPassword.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        mBinding.forgetPassword.setOnClickListener { v ->
            onForget(v)
        }
        mBinding.regist.paintFlags = mBinding.regist.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        mBinding.regist.setOnClickListener { v ->
            onRegist(v)
        }

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? BaseActivity)?.apply {
            supportActionBar?.let {
                it.setDisplayShowHomeEnabled(true)
            }
        }
        (activity as? BaseActivity)?.apply {
            supportActionBar?.let {
                it.setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.logScreenView("login")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after they are destroyed.
        _mBinding = null
    }

    /**
     * ログインボタン・クリック
     * Login button clicked
     *
     * @param view クリックビュー, Click view
     */
    fun onLogin(view: View) {
        // The progress indicator shown here is dismissed on every branch below, on the success
        // path only after the second request returns.
        showProgress()
        LoginModel.instance.login(
            requireContext(),
            mBinding.mail.text.toString(),
            mBinding.password.text.toString()
        ) { loginResponse, errors ->
            when {
                // Success is decided by the presence of info alone; errors is not consulted in
                // this branch.
                loginResponse?.info != null -> {

                    CommonUtility.setMemberId(requireContext(), loginResponse.info.member_id)
                    // Missing optional fields are stored as empty strings rather than null.
                    CommonUtility.setNickName(requireContext(), loginResponse.info.nick_name ?: "")
                    CommonUtility.setLetsId(requireContext(), loginResponse.info.lets_id ?: "")
                    CommonUtility.setImageUrl(
                        requireContext(),
                        loginResponse.info.image_url ?: ""
                    )

                    // A failure while logging access is swallowed so that sign-in continues; the
                    // log is sent only when checkLastLogin returns true.
                    try {
                        if (CommonUtility.checkLastLogin(requireContext()))
                            AccessLogModel.instance.log(requireContext())
                    } catch (e: Exception) {

                    }

                    // A second request follows login, and navigation waits for it; the label lets
                    // the error path return from this lambda alone.
                    MemberModel.instance.getCommonInfo(requireContext()) onResponse@{ response, errorList ->
                        dismissProgress()
                        // If the fragment is no longer attached, activity is null and neither
                        // messages nor navigation happen.
                        activity?.apply {
                            //error check
                            if (response == null || response.result == null || response.result!!.status_cd != 200) {

                                // Reached when the response, its result, or a status_cd other than
                                // 200 is seen; server-supplied errors are shown first, with a
                                // generic message as the fallback.
                                runOnUiThread {

                                    if (!errorList.isNullOrEmpty())
                                        showErrorMessage(errorList)
                                    else
                                        showMessage(this@LoginFragment.getString(R.string.other_error))

                                }

                                return@onResponse
                            }

                            runOnUiThread {
                                // A non-empty lastClickURL means a page was requested before
                                // sign-in and should open now.
                                if (CommonUtility.lastClickURL != "") {
                                    val webView =
                                        Intent(activity, CommonWebViewWithHeaderActivity::class.java)
                                    // The URL is cut before the first "param" and fresh web-view
                                    // parameters are appended; for example, "page?param=old"
                                    // becomes "page?" followed by the current parameters.
                                    val i = CommonUtility.lastClickURL.indexOf("param")
                                    CommonUtility.lastClickURL =
                                        CommonUtility.lastClickURL.substring(0, i)
                                    CommonUtility.lastClickURL += CommonUtility.getWebViewParam(
                                        requireContext()
                                    )
                                    webView.putExtra("url", CommonUtility.lastClickURL)
                                    webView.putExtra("title", this@LoginFragment.getString(R.string.ticket_info_title))
                                    // Cleared after use so that a later sign-in does not reopen
                                    // the same page.
                                    CommonUtility.lastClickURL = ""
                                    this@LoginFragment.startActivity(webView)

                                    // After the pending page opens, checkAddMemberInfo runs and
                                    // its callback closes the host activity; without a pending
                                    // page the callback returns home instead.
                                    checkAddMemberInfo {
                                        activity?.finish()
                                    }
                                } else {
                                    checkAddMemberInfo {
                                        backToHome(null)
                                    }
                                }
                            }
                        }
                    }

                }
                // Checked only when info is null, so errors returned alongside a valid info are
                // ignored.
                errors != null && errors.isNotEmpty() -> {
                    dismissProgress()
                    showErrorMessage(errors)
                }
                else -> {
                    dismissProgress()
                    showMessage(getString(R.string.other_error))
                }
            }
        }
    }

    /**
     * ヘナイのURL・クリック
     * Henai URL View Click
     *
     * @param view クリックビュー, Click view
     */
    fun onHenaiLogo(view: View) {
        // ACTION_VIEW hands the address to whatever app handles it, outside this app.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(CommonConst.HENAI_URL))
        startActivity(intent)
    }

    /**
     * FBログインボタン・クリック
     * Facebook Login Button Click
     *
     * @param view クリックビュー, Click view
     */
    fun onFacebook(view: View) {
        // Facebook sign-in is delegated to the base class, unlike the web-view providers below.
        onClickFacebook()
    }

    /**
     * Twitterログインボタン・クリック
     * Twitter Login Button Click
     *
     * @param view クリックビュー, Click view
     */
    fun onTwitter(view: View) {
        val intent = Intent(activity, CommonWebViewWithHeaderActivity::class.java)
        // The type query value selects the provider; LINE and Google open the same endpoint with
        // their own type.
        intent.putExtra("url", CommonConst.baseUrl + "/api/member/login/social/?type=twitter")
        activity?.startActivity(intent)
    }

    /**
     * LINEログインボタン・クリック
     * LINE Login Button Click
     *
     * @param view クリックビュー, Click view
     */
    fun onLine(view: View) {
        val intent = Intent(activity, CommonWebViewWithHeaderActivity::class.java)
        intent.putExtra("url", CommonConst.baseUrl + "/api/member/login/social/?type=line")
        activity?.startActivity(intent)
    }

    /**
     * Googleログインボタン・クリック
     * Google Login Button Click
     *
     * @param view クリックビュー, Click view
     */
    fun onGoogle(view: View) {
        val intent = Intent(activity, CommonWebViewWithHeaderActivity::class.java)
        intent.putExtra("url", CommonConst.baseUrl + "/api/member/login/social/?type=google")
        activity?.startActivity(intent)
    }

    /**
     * パスワードを忘れたボタン・クリック
     * Forget Password Button Click
     *
     * @param view クリックビュー, Click view
     */
    fun onForget(view: View) {
        // Swaps the view in R.id.container for the password reset screen.
        replaceFragment(R.id.container, PasswordForgetFragment())
    }

    /**
     * 新規会員登録ボタン・クリック
     * Regist Button Click
     *
     * @param view クリックビュー, Click view
     */
    fun onRegist(view: View) {
        // Swaps the view in R.id.container for the registration screen.
        replaceFragment(R.id.container, RegistFragment())
    }
}
