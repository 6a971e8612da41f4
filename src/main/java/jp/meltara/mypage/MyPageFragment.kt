/*
 * Builds the account screen: a profile header, a grid of menu rows, and links to other activities,
 * web pages, navigation destinations and outside apps. onCreateView inflates the binding, wires
 * each row's click handler, sets the first enabled state and fills the version and user id.
 * onResume then refreshes the enabled state, recomputes the unread badge from the news list, and
 * either fetches member details or shows the logged-out header with the login area. The fetched
 * email and mail flag are held in fields, so the mail, password and notification-settings handlers
 * pass on whatever the latest member fetch stored.
 */
package jp.meltara.mypage

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import jp.meltara.R
import jp.meltara.api.MemberModel
import jp.meltara.api.NewsModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.common.CommonWebViewWithHeaderActivity
import jp.meltara.databinding.FragmentMypageBinding
import jp.meltara.login.LoginActivity
import jp.meltara.login.RegistActivity
import jp.meltara.news.NewsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Network callbacks come back off the UI path, so each one switches to the main thread (a
 * coroutine on Dispatchers.Main or runOnUiThread) before it touches any view.
 */
class MyPageFragment : BaseFragment() {

    /**
     * Assigned in onCreateView and read by every handler and callback, so touching it before the
     * view is created throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: FragmentMypageBinding

    /**
     * True only after a member fetch reports mail_f == 1; it stays false until a fetch succeeds
     * and is copied to NotificationSettingsFragment before that screen opens.
     */
    private var mailF = false
    /**
     * Decrypted email from the last member fetch, or null when the user is logged out, the fetch
     * hasn't returned or the server sent none; passed as the "email" extra to the mail and
     * password screens.
     */
    private var email: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentMypageBinding.inflate(inflater)
        // A logged-in tap opens the edit screen, while a logged-out tap shows the login
        // confirmation; the hard cast throws if the host activity is not a BaseActivity.
        mBinding.userInfo.setOnClickListener { v ->
            if (CommonUtility.isLogin(requireContext())) {
                onUserInfo(v)
            } else {
                CommonUtility.showLoginConfirm(activity as BaseActivity, false)
            }
        }
        // Seeds the badge from the stored unread flag so it shows something right away; the news
        // request in onResume later overwrites it.
        if (CommonUtility.getNewsUnreadF(requireContext())) {
            mBinding.badge.visibility = View.VISIBLE
        } else {
            mBinding.badge.visibility = View.GONE
        }
        mBinding.letsId.setOnClickListener { v -> onLetsId(v) }
        mBinding.notification.setOnClickListener { v -> onNotification(v) }
        mBinding.history.setOnClickListener { v -> onHistory(v) }
        mBinding.ticket.setOnClickListener { v -> onTicket(v) }
        mBinding.review.setOnClickListener { v -> onReview(v) }
        mBinding.purchaseHistory.setOnClickListener { v -> onPurchaseHistory(v) }
        mBinding.campaign.setOnClickListener { v -> onCampaign(v) }
        mBinding.mail.setOnClickListener { v -> onMail(v) }
        mBinding.password.setOnClickListener { v -> onPassword(v) }
        mBinding.facebook.setOnClickListener { v -> onFacebook(v) }
        mBinding.instagram.setOnClickListener { v -> onInstagram(v) }
        mBinding.twitter.setOnClickListener { v -> onTwitter(v) }
        mBinding.share.setOnClickListener { v -> onShare(v) }
        mBinding.notificationSettings.setOnClickListener { v -> onNotificationSettings(v) }
        mBinding.help.setOnClickListener { v -> onHelp(v) }
        mBinding.faq.setOnClickListener { v -> onFaq(v) }
        mBinding.other.setOnClickListener { v -> onOther(v) }
        mBinding.copy.setOnClickListener { v -> onCopy(v) }
        // OR-ing UNDERLINE_TEXT_FLAG adds the underline while keeping whatever paint flags the
        // TextView already had.
        mBinding.login.paintFlags = mBinding.login.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        mBinding.login.setOnClickListener { v -> onLogin(v) }
        mBinding.regist.paintFlags = mBinding.regist.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        mBinding.regist.setOnClickListener { v -> onRegist(v) }

        // The login area starts hidden; onResume shows it only for logged-out users or when the
        // member fetch returns no info.
        setViewEnable()
        mBinding.loginArea.visibility = View.GONE
        var paramString = getString(R.string.mypage_version, "3.4.38")
        mBinding.version.text = paramString
        // The same app id is copied to the clipboard by onCopy.
        paramString = getString(R.string.mypage_user_id, CommonUtility.getAppId(requireContext()))
        mBinding.userId.text = paramString
        return mBinding.root
    }

    /**
     * Toggles the mail, review, password, ticket and purchase-history rows together, tinting each
     * icon and text with mainMypageColor/commonText when logged in and disableColor otherwise; a
     * disabled row consumes taps without firing its click listener.
     */
    private fun setViewEnable() {
        if (CommonUtility.isLogin(requireContext())) {
            mBinding.mail.isEnabled = true
            mBinding.mail.isEnabled = true
            mBinding.mailImage.imageTintList = ColorStateList.valueOf(requireContext().getColor(R.color.mainMypageColor))
            mBinding.mailText.setTextColor(requireContext().getColor(R.color.commonText))
            mBinding.review.isEnabled = true
            mBinding.reviewImage.imageTintList = ColorStateList.valueOf(requireContext().getColor(R.color.mainMypageColor))
            mBinding.reviewText.setTextColor(requireContext().getColor(R.color.commonText))
            mBinding.password.isEnabled = true
            mBinding.passwordImage.imageTintList = ColorStateList.valueOf(requireContext().getColor(R.color.mainMypageColor))
            mBinding.passwordText.setTextColor(requireContext().getColor(R.color.commonText))
            mBinding.ticket.isEnabled = true
            mBinding.ticketImage.imageTintList = ColorStateList.valueOf(requireContext().getColor(R.color.mainMypageColor))
            mBinding.ticketText.setTextColor(requireContext().getColor(R.color.commonText))
            mBinding.purchaseHistory.isEnabled = true
            mBinding.purchaseHistoryImage.imageTintList = ColorStateList.valueOf(requireContext().getColor(R.color.mainMypageColor))
            mBinding.purchaseHistoryText.setTextColor(requireContext().getColor(R.color.commonText))
        } else {
            mBinding.mail.isEnabled = false
            mBinding.mailImage.imageTintList = ColorStateList.valueOf(requireContext().getColor(R.color.disableColor))
            mBinding.mailText.setTextColor(requireContext().getColor(R.color.disableColor))

            mBinding.review.isEnabled = false
            mBinding.reviewImage.imageTintList = ColorStateList.valueOf(requireContext().getColor(R.color.disableColor))
            mBinding.reviewText.setTextColor(requireContext().getColor(R.color.disableColor))
            mBinding.password.isEnabled = false
            mBinding.passwordImage.imageTintList = ColorStateList.valueOf(requireContext().getColor(R.color.disableColor))
            mBinding.passwordText.setTextColor(requireContext().getColor(R.color.disableColor))
            mBinding.ticket.isEnabled = false
            mBinding.ticketImage.imageTintList = ColorStateList.valueOf(requireContext().getColor(R.color.disableColor))
            mBinding.ticketText.setTextColor(requireContext().getColor(R.color.disableColor))
            mBinding.purchaseHistory.isEnabled = false
            mBinding.purchaseHistoryImage.imageTintList = ColorStateList.valueOf(requireContext().getColor(R.color.disableColor))
            mBinding.purchaseHistoryText.setTextColor(requireContext().getColor(R.color.disableColor))
        }
    }

    /**
     * Runs on every return to the screen, so a login or logout done elsewhere is reflected here.
     */
    override fun onResume() {
        super.onResume()
        // Launching on Dispatchers.Main from the main thread posts the work, so setViewEnable runs
        // after onResume returns rather than inline.
        GlobalScope.launch(context = Dispatchers.Main) {
            setViewEnable()
        }

        // The badge is first hidden, then shown if any news item has read_f == 0; e.g. read_f
        // values [1, 0, 1] make it visible, while a null result, null info or empty list leave it
        // hidden. Any exception inside the block is caught and dropped.
        NewsModel.instance.getNewsList(requireContext(), null) { result, _ ->
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    mBinding.badge.visibility = View.GONE
                    if ((result != null)) {
                        if ((result.info != null)) {
                            if ((result.info.list != null)) {
                                for (data in result.info.list) {
                                    if ((data.read_f == 0)) {
                                        mBinding.badge.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                    }
                } catch (ignored: Exception) {
                }
            }
        }

        // Logged-in users get a fresh member fetch; otherwise the header is reset to placeholders
        // and the login area is shown.
        if (CommonUtility.isLogin(requireContext())) {
            callMemberDetail()
        } else {
            mBinding.name.text = getString(R.string.mypage_name)
            mBinding.letsId.text = getString(R.string.mypage_lets_id, getString(R.string.not_setting))
            mBinding.icon.setImageResource(R.drawable.ic_icon_default)
            mBinding.arrow.visibility = View.INVISIBLE
            if (CommonUtility.isLogin(requireContext())) {
                mBinding.mail.isEnabled = true
                mBinding.mailImage.imageTintList = ColorStateList.valueOf(requireContext().getColor(R.color.mainMypageColor))
                mBinding.mailText.setTextColor(requireContext().getColor(R.color.commonText))
                mBinding.password.isEnabled = true
                mBinding.passwordImage.imageTintList = ColorStateList.valueOf(requireContext().getColor(R.color.mainMypageColor))
                mBinding.passwordText.setTextColor(requireContext().getColor(R.color.commonText))
            } else {
                mBinding.mail.isEnabled = false
                mBinding.mailImage.imageTintList = ColorStateList.valueOf(requireContext().getColor(R.color.disableColor))
                mBinding.mailText.setTextColor(requireContext().getColor(R.color.disableColor))
                mBinding.password.isEnabled = false
                mBinding.passwordImage.imageTintList = ColorStateList.valueOf(requireContext().getColor(R.color.disableColor))
                mBinding.passwordText.setTextColor(requireContext().getColor(R.color.disableColor))
            }
            mBinding.loginArea.visibility = View.VISIBLE
        }
        (activity as? BaseActivity)?.logScreenView("mypage_top")
    }

    /**
     * Shows the progress indicator before the request and dismisses it in the callback; the
     * callback runs only while the fragment still has an activity.
     */
    private fun callMemberDetail() {
        showProgress()
        MemberModel.instance.getMemberDetail(requireContext()) { result, _ ->
            activity?.runOnUiThread {
                dismissProgress()
                // A null result or null info takes the else branch and restores the same
                // logged-out header that onResume uses.
                if ((result?.info != null)) {
                    if ((result.info.email != null)) {
                        // The email arrives encrypted and is stored decrypted; the mail row and
                        // its divider are made visible here and nothing in this class hides them
                        // again.
                        email = CommonUtility.decrypt(result.info.email)
                        mBinding.mail.visibility = View.VISIBLE
                        mBinding.mailLine.visibility = View.VISIBLE
                    } else {
                        email = null
                    }
                    // Only exactly 1 counts as on; 0, any other number or a null value all give
                    // false.
                    mailF = result.info.mail_f == 1

                    // Null fields are saved as empty strings, so onLetsId reads "" rather than
                    // null and skips copying when the user has no id.
                    CommonUtility.setNickName(requireContext(), if (result.info.nick_name != null) result.info.nick_name else "")
                    CommonUtility.setLetsId(requireContext(), if (result.info.lets_id != null) result.info.lets_id else "")
                    CommonUtility.setImageUrl(requireContext(), if (result.info.image_url != null) result.info.image_url else "")
                    // The name falls back to not_setting for both null and empty values, but the
                    // lets id falls back only for null, so an empty lets_id shows the format
                    // string with a blank value.
                    mBinding.name.text = if (result.info.nick_name.isNullOrEmpty()) getString(R.string.not_setting) else result.info.nick_name
                    val lets_id = if (result.info.lets_id != null) result.info.lets_id else getString(R.string.not_setting)
                    mBinding.letsId.text = getString(R.string.mypage_lets_id, lets_id)
                    // A non-empty URL is loaded with rounded corners of 82dp converted to pixels,
                    // e.g. 164px at density 2.0; a null or empty URL shows the default icon.
                    result.info.image_url.let {
                        if (!it.isNullOrEmpty()) {
                            CommonUtility.setCornerRadiusImageFromUrl(
                                context = requireContext(),
                                url = it,
                                imageView = mBinding.icon,
                                radius = CommonUtility.dpToPx(82, requireContext()),
                                useResource = true
                            )
                        } else {
                            mBinding.icon.setImageResource(R.drawable.ic_icon_default)
                        }
                    }
                    // The arrow is shown only once profile data has loaded, matching the edit
                    // screen that the user-info row opens for logged-in users.
                    mBinding.arrow.visibility = View.VISIBLE
                    mBinding.loginArea.visibility = View.GONE
                } else {
                    mBinding.name.text = getString(R.string.mypage_name)
                    mBinding.letsId.text = getString(R.string.mypage_lets_id, getString(R.string.not_setting))
                    mBinding.icon.setImageResource(R.drawable.ic_icon_default)
                    mBinding.arrow.visibility = View.INVISIBLE
                    mBinding.loginArea.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Only delegates to super; mBinding keeps its reference after the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Copies the lets id saved by callMemberDetail; nothing happens when it is null or empty, and
     * the toast appears only if a ClipboardManager was obtained.
     */
    private fun onLetsId(v: View) {
        val letsId = CommonUtility.getLetsId(requireContext())
        if (!letsId.isNullOrEmpty()) {
            val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            clipboard?.let {
                val clip = ClipData.newPlainText("label", letsId)
                clipboard.setPrimaryClip(clip)
                showToast(getString(R.string.mypage_copy_lets_id))
            }
        }
    }

    private fun onNotification(v: View) {
        startActivity(Intent(activity, NewsActivity::class.java))
    }

    /**
     * Navigates through the activity's nav host (see findNavController); if none is found the tap
     * does nothing.
     */
    private fun onUserInfo(v: View) {
        val navController = findNavController()
        navController?.navigate(R.id.action_nav_mypage_to_edit)
    }

    private fun onHistory(v: View) {
        val navController = findNavController()
        navController?.navigate(R.id.action_nav_mypage_to_history)
    }

    /**
     * The URL is the base constant plus "?" and the web-view parameters, e.g. PURCHASED_URL + "?"
     * + params; the review and purchase-history rows build theirs the same way and pass the same
     * "close" and "is_browser" extras.
     */
    private fun onTicket(v: View) {
        val toWebView = Intent(activity, CommonWebViewWithHeaderActivity::class.java)
        toWebView.putExtra("title", getString(R.string.mypage_ticket))
        toWebView.putExtra("url", CommonConst.PURCHASED_URL + "?" + CommonUtility.getWebViewParam(requireContext()))
        toWebView.putExtra("close", false)
        toWebView.putExtra("is_browser", true)
        startActivity(toWebView)
        (activity as? BaseActivity)?.logScreenView("mypage_ticket")
    }

    private fun onReview(v: View) {
        val toWebView = Intent(activity, CommonWebViewWithHeaderActivity::class.java)
        toWebView.putExtra("title", getString(R.string.mypage_review))
        toWebView.putExtra("url", CommonConst.REVIEW_LIST_URL + "?" + CommonUtility.getWebViewParam(requireContext()))
        toWebView.putExtra("close", false)
        toWebView.putExtra("is_browser", true)
        startActivity(toWebView)
        (activity as? BaseActivity)?.logScreenView("mypage_review_list")
    }

    private fun onPurchaseHistory(v: View) {
        val toWebView = Intent(activity, CommonWebViewWithHeaderActivity::class.java)
        toWebView.putExtra("title", getString(R.string.mypage_purchase_history))
        toWebView.putExtra("url", CommonConst.PURCHASED_HISTORLY_URL + "?" + CommonUtility.getWebViewParam(requireContext()))
        toWebView.putExtra("close", false)
        toWebView.putExtra("is_browser", true)
        startActivity(toWebView)
        (activity as? BaseActivity)?.logScreenView("mypage_item")
    }

    private fun onCampaign(v: View) {
        val navController = findNavController()
        navController?.navigate(R.id.action_nav_mypage_to_campaign)
    }

    /**
     * Passes the current email field, which may be null if the member fetch has not filled it.
     */
    private fun onMail(v: View) {
        val toWebView = Intent(activity, InputEmailActivity::class.java)
        toWebView.putExtra("email", email)
        startActivity(toWebView)
    }

    private fun onPassword(v: View) {
        val toWebView = Intent(activity, InputChangePasswordActivity::class.java)
        toWebView.putExtra("email", email)
        startActivity(toWebView)
    }

    /**
     * Opens the URL constant with ACTION_VIEW, leaving the platform to pick an app or browser; the
     * Instagram and Twitter handlers work the same way with their own constants and event names.
     */
    private fun onFacebook(v: View) {
        val uri = Uri.parse(CommonConst.FACEBOOK_URL)
        startActivity(Intent(Intent.ACTION_VIEW, uri))
        (activity as? BaseActivity)?.logClickEvent("click_official_FB")
    }

    private fun onInstagram(v: View) {
        val uri = Uri.parse(CommonConst.INSTAGRAM_URL)
        startActivity(Intent(Intent.ACTION_VIEW, uri))
        (activity as? BaseActivity)?.logClickEvent("click_official_IG")
    }

    private fun onTwitter(v: View) {
        val uri = Uri.parse(CommonConst.TWITTER_URL)
        startActivity(Intent(Intent.ACTION_VIEW, uri))
        (activity as? BaseActivity)?.logClickEvent("click_official_TW")
    }

    //アプリをシェアする
    private fun onShare(v: View) {
        // The share text is the app-name string, followed by a newline and the store URL only when
        // that URL is non-empty.
        var body = getString(R.string.share_app_name)
        if (!CommonConst.storeUrl.isNullOrEmpty()) {
            body = body + "\n" + CommonConst.storeUrl
        }
        CommonUtility.showShare(activity as BaseActivity, body)
        (activity as? BaseActivity)?.logClickEvent("click_friends_share")
    }

    private fun onNotificationSettings(v: View) {
        // The mail flag is handed over through a field on NotificationSettingsFragment rather than
        // a navigation argument, so it must be set before navigate is called.
        NotificationSettingsFragment.mMailF = mailF
        val action = MyPageFragmentDirections.actionNavMypageToNotification()
        val navController = findNavController()
        navController?.navigate(action)
    }

    /**
     * Unlike the ticket, review and purchase-history rows, help and FAQ open their URL constants
     * as they are, with no appended parameters and no "is_browser" extra.
     */
    private fun onHelp(v: View) {
        val toWebView = Intent(activity, CommonWebViewWithHeaderActivity::class.java)
        toWebView.putExtra("title", getString(R.string.mypage_help))
        toWebView.putExtra("url", CommonConst.HELP_URL)
        toWebView.putExtra("close", false)
        startActivity(toWebView)
        (activity as? BaseActivity)?.logScreenView("mypage_help")
    }

    private fun onFaq(v: View) {
        val toWebView = Intent(activity, CommonWebViewWithHeaderActivity::class.java)
        toWebView.putExtra("title", getString(R.string.mypage_faq))
        toWebView.putExtra("url", CommonConst.SUPPORT_URL)
        toWebView.putExtra("close", false)
        startActivity(toWebView)
        (activity as? BaseActivity)?.logScreenView("mypage_inquiry")
    }

    private fun onOther(v: View) {
        val navController = findNavController()
        navController?.navigate(R.id.action_nav_mypage_to_other)
    }

    private fun onCopy(v: View) {
        // Unlike onLetsId, the toast is shown even when no ClipboardManager could be obtained.
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.let {
            val clip = ClipData.newPlainText("label", CommonUtility.getAppId(requireContext()))
            clipboard.setPrimaryClip(clip)
        }
        showToast(getString(R.string.mypage_copy_user_id))
    }

    /**
     * Guest users get the guest confirmation dialog instead of the login screen.
     */
    private fun onLogin(v: View) {
        if (CommonUtility.isGuest()) {
            CommonUtility.showConfirmGuest(activity as BaseActivity)
        } else {
            val intent = Intent(activity, LoginActivity::class.java)
            activity?.startActivity(intent)
        }
    }

    /**
     * The registration screen is told its title through the "title" extra.
     */
    private fun onRegist(v: View) {
        val intent = Intent(activity, RegistActivity::class.java)
        intent.putExtra("title", getString(R.string.mypage_regist))
        activity?.startActivity(intent)
    }

    /**
     * Looks up nav_host_fragment in the activity's fragment manager, not this fragment's own; it
     * returns null when the fragment is detached or that id isn't a NavHostFragment, and each
     * caller then skips navigation through ?.
     */
    private fun findNavController(): NavController? {
        val navHostFragment =
            activity?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment
        return navHostFragment?.navController
    }

}
