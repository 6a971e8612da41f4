/*
 * Shows the my-page "other" menu. Its info rows open a web view with a title and a URL, and a
 * logout/withdrawal area appears only when the user is logged in at view creation. Most rows
 * navigate through action_nav_mypage_other_to_webview with a title/url bundle, while the privacy
 * policy starts CommonWebViewWithHeaderActivity directly. The view binding exists only between
 * onCreateView and onDestroyView. Logout asks for confirmation, clears the stored login and app
 * id, then requests a new app id; it either restarts HomeActivity or shows an error and ends the
 * process.
 */
package jp.meltara.mypage

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController

import jp.meltara.R
import jp.meltara.api.AppIdModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.common.CommonWebViewWithHeaderActivity
import jp.meltara.databinding.FragmentOtherBinding
import jp.meltara.home.HomeActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.system.exitProcess

/**
 * その他メニュー
 */
class OtherFragment : BaseFragment() {


    /**
     * Backing field for the binding, non-null only from onCreateView until onDestroyView.
     */
    private var _mBinding: FragmentOtherBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, so click
     * handlers must only run while the view exists.
     */
    private val mBinding get() = _mBinding!!

    /**
     * ViewCreated
     *
     * @param inflater           画面InflateObject
     * @param container          コンテナ
     * @param savedInstanceState Sateオブジェクト
     * @return 画面View
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        //画面部品取得
        _mBinding = FragmentOtherBinding.inflate(inflater)

        // These rows are wired for every user regardless of login state.
        mBinding.privacyPolicy.setOnClickListener { view -> onPrivacyPolicy(view) }
        mBinding.rule.setOnClickListener { view -> onRule(view) }
        mBinding.pointRule.setOnClickListener { view -> onPointRule(view) }
        mBinding.reviewGuideline.setOnClickListener { view -> onReviewGuideLine(view) }
        mBinding.tokushou.setOnClickListener { view -> onTokushou(view) }

        mBinding.logoutArea.visibility =
            if (CommonUtility.isLogin(this.requireContext())) View.VISIBLE else View.GONE
        // Login state is read once per view creation, so a login change while this view exists is
        // not reflected until the view is recreated; when logged out, logout and withdrawal get no
        // listeners.
        if (CommonUtility.isLogin(this.requireContext())) {
            mBinding.logout.setOnClickListener { view -> onLogout(view) }
            mBinding.withdrawal.setOnClickListener { view -> onWithdrawal(view) }
            mBinding.logoutArea.visibility = View.VISIBLE
        } else {
            mBinding.logoutArea.visibility = View.GONE
        }


        return mBinding.root
    }

    /**
     * ViewCreated後に呼ばれます
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Runs on every resume, including a return from the web view screens, so "mypage_other" is
     * logged again each time.
     */
    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.logScreenView("mypage_other")
    }


    /**
     * ViewDestroy
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment instance can outlive its view, so the binding is dropped here to stop
        // holding the destroyed view hierarchy.
        _mBinding = null
    }

    /**
     * プッシュ通知
     *
     * @param view クリックする画面部品
     */
    private fun onPush(view: View) {
        // Opens the system notification settings page for the package named in EXTRA_APP_PACKAGE;
        // NEW_TASK lets it start as its own task.
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, "jp.meltara")
        startActivity(intent)
    }

    /**
     * プライバシーポリシー
     *
     * @param view クリックする画面部品
     */
    private fun onPrivacyPolicy(view: View) {
        // Unlike the other rows, this one starts an activity instead of using the navigation
        // graph, so it also passes "close" as false.
        val intent = Intent(
            activity, CommonWebViewWithHeaderActivity::class.java
        )
        intent.putExtra("title", getString(R.string.other_privacy_policy))
        intent.putExtra("url", CommonConst.PRIVACY_POLICY_URL)
        intent.putExtra("close", false)
        // If the fragment is detached, activity is null and neither the start nor the screen log
        // happens.
        activity?.startActivity(intent)
        (activity as? BaseActivity)?.logScreenView("mypage_privacy")
    }

    /**
     * 利用規約
     *
     * @param view クリックする画面部品
     */
    private fun onRule(view: View) {

        val bundle = bundleOf(
            "title" to getString(R.string.other_rule), "url" to CommonConst.RULE_URL
        )

        // The keys "title" and "url" match those OtherFragmentDirections puts in its bundle for
        // this same action.
        findNavController().navigate(R.id.action_nav_mypage_other_to_webview, bundle)
        (activity as? BaseActivity)?.logScreenView("mypage_kiyaku")
    }

    /**
     * ポイント規約ページに遷移
     * @param view
     */
    private fun onPointRule(view: View) {
        val bundle = bundleOf(
            "title" to getString(R.string.other_point_rule), "url" to CommonConst.POINT_RULE_URL
        )
        findNavController().navigate(R.id.action_nav_mypage_other_to_webview, bundle)
        (activity as? BaseActivity)?.logScreenView("mypage_point_kiyaku")
    }

    /**
     *  レビューガイドページ
     * @param view クリックする画面部品
     */
    private fun onReviewGuideLine(view: View) {
        val bundle = bundleOf(
            "title" to getString(R.string.other_review_guideline_title),
            "url" to CommonConst.REVIEW_GUIDELINE_URL
        )
        findNavController().navigate(R.id.action_nav_mypage_other_to_webview, bundle)
    }

    /**
     * 特定商取引法ページ
     * @param view
     */
    private fun onTokushou(view: View) {
        val bundle = bundleOf(
            "title" to getString(R.string.other_tokushou), "url" to CommonConst.TOKUSHOUHOU_URL
        )
        findNavController().navigate(R.id.action_nav_mypage_other_to_webview, bundle)
        (activity as? BaseActivity)?.logScreenView("mypage_tokutei")
    }

    /**
     * 会員規約
     *
     * @param view クリックする画面部品
     */
    private fun onMemberRule(view: View) {

        val bundle = bundleOf(
            "title" to getString(R.string.other_member_rule), "url" to CommonConst.MEMBER_RULE_URL
        )

        findNavController().navigate(R.id.action_nav_mypage_other_to_webview, bundle)

    }

    /**
     * 広告
     *
     * @param view クリックする画面部品
     */
    private fun onAdvertising(view: View) {

        val bundle = bundleOf(
            "title" to getString(R.string.other_advertising), "url" to CommonConst.ADVERTISING_URL
        )

        findNavController().navigate(R.id.action_nav_mypage_other_to_webview, bundle)

    }

    /**
     * 免責
     *
     * @param view クリックする画面部品
     */
    private fun onDisclaimer(view: View) {

        val bundle = bundleOf(
            "title" to getString(R.string.other_disclaimer), "url" to CommonConst.DISCLAIMER_URL
        )

        findNavController().navigate(R.id.action_nav_mypage_other_to_webview, bundle)

    }

    /**
     * アプリについて
     *
     * @param view クリックする画面部品
     */
    private fun onAbout(view: View) {

        val bundle = bundleOf(
            "title" to getString(R.string.other_about), "url" to CommonConst.ABOUT_URL
        )

        findNavController().navigate(R.id.action_nav_mypage_other_to_webview, bundle)

    }

    /**
     * ログアウト
     *
     * @param view クリックする画面部品
     */
    private fun onLogout(view: View) {

        val message = getString(R.string.other_logout_message)
        val trueBtn = getString(R.string.ok)
        val falseBtn = getString(R.string.cancel)

        // The callback gets true for the OK button; any other answer leaves the login state
        // untouched.
        showConfirm(message, trueBtn, falseBtn) {

            // Login and app id are both cleared before a new id is requested, so if the request
            // fails neither remains stored when the process exits.
            if (it) {
                //はい

                //通信中プログレスを表示
                showProgress()

                //ログアウト
                CommonUtility.logout(this.requireContext())
                //appIDもいったんクリア
                CommonUtility.removeAppId(this.requireContext())

                //appId取得
                AppIdModel.instance.make(this.requireContext()) { result, list ->

                    if (result?.info != null) {

                        // The success branch posts its UI work to the main dispatcher, while the
                        // error branch below calls dismissProgress and the dialogs directly on the
                        // thread that runs the callback.
                        CoroutineScope(Dispatchers.Main).launch {

                            dismissProgress()
                            // result is known non-null here because result?.info was checked
                            // against null above.
                            CommonUtility.setAppId(
                                this@OtherFragment.requireContext(), result.info.app_id
                            )

                            // A fresh HomeActivity is started and this activity finished, so back
                            // navigation does not return to the logged-in menu.
                            val intent =
                                Intent(activity, HomeActivity::class.java)
                            startActivity(intent)
                            activity?.finish()

                        }

                    } else {
                        //エラー処理

                        dismissProgress()
                        // For example, a null or empty list shows the generic other_error text;
                        // otherwise the returned list is shown. Either way, closing the dialog
                        // ends the process with status 1.
                        if (list.isNullOrEmpty()) {
                            showMessage(getString(R.string.other_error)) { exitProcess(1) }
                        } else {
                            showErrorMessage(list) { exitProcess(1) }
                        }

                    }

                }

            }

        }

    }

    /**
     * 退会
     *
     * @param view クリックする画面部品
     */
    private fun onWithdrawal(view: View) {

        // This action carries no arguments, matching the ActionOnlyNavDirections built for it in
        // OtherFragmentDirections.
        findNavController().navigate(R.id.action_nav_mypage_other_to_withdrawal)

    }

}
