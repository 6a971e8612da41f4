/*
 * Registration entry screen. It shows an optional title, a link to LoginActivity, a mail
 * registration button and social sign-in buttons. Each social button is visible only when its flag
 * in CommonConst.snsLoginData equals 1, and the whole area is hidden when no flag does. Mail
 * registration swaps in MemberRegistFragment. Twitter, LINE and Google open
 * CommonWebViewWithHeaderActivity on a social login path under baseUrl. Facebook goes through
 * onClickFacebook instead.
 */
package jp.meltara.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.common.CommonWebViewWithHeaderActivity
import jp.meltara.databinding.FragmentRegistBinding

class RegistFragment: LoginBaseFragment() {

    private var _mBinding: FragmentRegistBinding? = null
    private val mBinding get() = _mBinding!!
    /**
     * Set by the hosting activity before the view is built and read only in onCreateView, so later
     * changes are not shown; when null, the layout's own title text stays.
     */
    var mTitle: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _mBinding = FragmentRegistBinding.inflate(inflater)

        mTitle?.let {
            mBinding.title.text = it
        }
        mBinding.henaiLogo.setOnClickListener { onHenaiLogo(it) }
        mBinding.btnMail.setOnClickListener { onMail(it) }
        mBinding.btnFacebook.setOnClickListener { onFacebook(it) }
        mBinding.btnTwitter.setOnClickListener { onTwitter(it) }
        mBinding.btnLine.setOnClickListener { onLine(it) }
        mBinding.btnGoogle.setOnClickListener { onGoogle(it) }
        // Any flag value other than 1 counts as off. Example: fb_f=0, tw_f=1, line_f=0, google_f=0
        // shows the area with only the Twitter button.
        if (!(CommonConst.snsLoginData.fb_f == 1 || CommonConst.snsLoginData.tw_f == 1
                        || CommonConst.snsLoginData.line_f == 1 || CommonConst.snsLoginData.google_f == 1
                        )) {
            mBinding.snsArea.visibility = View.GONE
        } else {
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
            if (CommonConst.snsLoginData.google_f == 1) {
                mBinding.btnGoogle.visibility = View.VISIBLE
            } else {
                mBinding.btnGoogle.visibility = View.GONE
            }
        }

        // Pairs the link text with the action that opens LoginActivity; the map and the full
        // message go to CommonUtility.createLinkSpannableString to build the text.
        val links =  mapOf<String, () -> Unit>(
            getString(R.string.regis_to_login_message_link) to {
                val intent = Intent(activity, LoginActivity::class.java)
                activity?.startActivity(intent)
            }
        )

        mBinding.toLogin.text = CommonUtility.createLinkSpannableString(requireContext(),getString(R.string.regis_to_login_message), links)
        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
        mBinding.toLogin.movementMethod= LinkMovementMethod.getInstance()

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)

    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.logScreenView("member")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _mBinding = null
    }

    fun onHenaiLogo(view: View) {
        // Opens the URL constant with ACTION_VIEW, so the system picks the app that handles it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(CommonConst.HENAI_URL))
        startActivity(intent)
    }

    fun onMail(view: View) {
        // Replaces this fragment in the same container, so the mail form takes this screen's
        // place.
        replaceFragment(R.id.container, MemberRegistFragment())
    }

    fun onFacebook(view: View) {
        // Facebook sign-in is handled by onClickFacebook rather than a web view.
        onClickFacebook()
    }

    fun onTwitter(view: View) {
        val intent = Intent(activity, CommonWebViewWithHeaderActivity::class.java)
        // The three web-view sign-ins differ only in the type query value appended to baseUrl.
        intent.putExtra("url", CommonConst.baseUrl + "/api/member/login/social/?type=twitter")
        activity?.startActivity(intent)
    }

    fun onLine(view: View) {
        val intent = Intent(activity, CommonWebViewWithHeaderActivity::class.java)
        intent.putExtra("url", CommonConst.baseUrl + "/api/member/login/social/?type=line")
        activity?.startActivity(intent)
    }

    fun onGoogle(view: View) {
        val intent = Intent(activity, CommonWebViewWithHeaderActivity::class.java)
        intent.putExtra("url", CommonConst.baseUrl + "/api/member/login/social/?type=google")
        activity?.startActivity(intent)
    }

}
