/*
 * Shows the start screen, with register, start and login buttons and a description text holding
 * two links that open the web view screen with the terms or privacy policy URL. Register and login
 * replace this fragment in the container, while start launches the home screen for a result. When
 * that screen returns, the host activity is closed. The binding is only valid between onCreateView
 * and onDestroyView.
 */
package jp.meltara.login

import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.common.CommonWebViewWithHeaderActivity
import jp.meltara.databinding.FragmentStartBinding
import jp.meltara.home.HomeActivity

class StartFragment : BaseFragment() {

    private var _mBinding: FragmentStartBinding? = null
    /**
     * Non-null accessor for the binding; it throws if used before onCreateView or after
     * onDestroyView clears the backing field.
     */
    private val mBinding get() = _mBinding!!

    /**
     * Passed by onStart and matched in onActivityResult to recognise the return from the home
     * screen.
     */
    val REQUEST_CODE = 1000

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _mBinding = FragmentStartBinding.inflate(inflater)

        mBinding.btnRegist.setOnClickListener(this::onRegist)
        mBinding.btnStart.setOnClickListener(this::onStart)
        mBinding.btnLogin.setOnClickListener(this::onLogin)

        // The underline flag is added to the button's existing paint flags.
        mBinding.btnLogin.paintFlags = mBinding.btnLogin.paintFlags or TextPaint.UNDERLINE_TEXT_FLAG

        // Each map entry pairs a link label string with the action for it. Both actions open the
        // web view screen with a title, a URL and close set to false.
        mBinding.desc.text = CommonUtility.createLinkSpannableString(
            requireContext(), getString(R.string.start_desc), linkedMapOf(
                getString(R.string.start_desc_link_01) to {
                    val intent = Intent(activity, CommonWebViewWithHeaderActivity::class.java)
                    intent.putExtra("title", getString(R.string.start_desc_link_01))
                    intent.putExtra("url", CommonConst.RULE_URL)
                    intent.putExtra("close", false)
                    startActivity(intent)
                },
                getString(R.string.start_desc_link_02) to {
                    val intent = Intent(activity, CommonWebViewWithHeaderActivity::class.java)
                    intent.putExtra("title", getString(R.string.start_desc_link_02))
                    intent.putExtra("url", CommonConst.PRIVACY_PROTECTION_POLICY_URL)
                    intent.putExtra("close", false)
                    startActivity(intent)
                },
            )
        )
        // Without LinkMovementMethod, clickable spans in a TextView do not react to taps.
        mBinding.desc.movementMethod = LinkMovementMethod.getInstance()

        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the binding lets the view hierarchy be released while the fragment instance
        // itself stays alive.
        _mBinding = null
    }

    override fun onResume() {
        super.onResume()

        (activity as? BaseActivity)?.logScreenView("start")
    }

    // 登録　ボタン
    fun onRegist(view: View) {
        replaceFragment(R.id.container, RegistFragment())
    }

    // スタート　ボタン
    fun onStart(view: View) {
        val intent = Intent(activity, HomeActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE)
    }

    // ログイン　ボタン
    fun onLogin(view: View) {
        replaceFragment(R.id.container, LoginFragment())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // ホーム画面から戻ったらこの画面を閉じる
        if (requestCode == REQUEST_CODE) {
            dismissProgress()
            activity?.finish()
        }
    }

}
