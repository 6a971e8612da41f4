/*
 * Shows the detail page of the stamprally whose id is held in
 * MegryHomeActivity.selected_stamprally_id, with the address built by getUrl. onViewCreated turns
 * on the action bar up arrow, registers this fragment as the BaseActivity back-press listener and
 * loads the page. A back press first walks the WebView history and only when it is empty returns
 * to the home tab. onResume logs a screen view, shows the bottom navigation and reloads when the
 * login result changed or isInit is true.
 */
package jp.meltara.miniapp.megry.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.meltara.R
import jp.meltara.base.BackPressListener
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonUtility
import jp.meltara.databinding.MegryFragmentOverviewBinding
import jp.meltara.miniapp.common.MiniAppBaseWebViewFragment
import jp.meltara.miniapp.megry.common.MegryBaseActivity
import jp.meltara.miniapp.megry.common.MegryCommonConst
import jp.meltara.miniapp.megry.home.MegryHomeActivity

class MegryOverviewFragment: MiniAppBaseWebViewFragment(), BackPressListener {
  private var _mBinding: MegryFragmentOverviewBinding? = null
  private val mBinding get() = _mBinding!!

  /**
   * Login result at the last load, compared in onResume to detect a change.
   */
  private var isLogin: Boolean = false
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // WebViewの表示
    _mBinding = MegryFragmentOverviewBinding.inflate(inflater)
    mWebView = mBinding.webview
    mSwipeRefreshLayout = mBinding.swipeRefreshLayout
    // 閉じるボタンタップ時にActivityを終了
    mBinding.close.setOnClickListener {
      activity?.finish()
    }
    return mBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    isInit = false
    // Recorded before the first load so onResume does not reload again right after it.
    isLogin = CommonUtility.isLogin(requireContext()!!)
    //ツールバー表示
    (activity as? BaseActivity)?.let {it.supportActionBar?.setDisplayShowHomeEnabled(true) }
    //メニューの左アクションを設定（戻るキーに設定）
    (activity as? BaseActivity)?.let {it.supportActionBar?.setDisplayHomeAsUpEnabled(true) }
    //戻るキー押下を検知するリスナをセット
    (activity as? BaseActivity)?.setMListener(this)
    load(getUrl())
  }

  /**
   * Returns false on both paths.
   */
  override fun onBackPress(): Boolean {
    // While the WebView has history, back only steps the page back and the fragment stays open.
    mWebView?.let {
      if (it.canGoBack()) {
        it.goBack()
        return false
      }
    }
    // The home tab id is stored first, then backToHome is called; if the activity is not a
    // MegryBaseActivity only the stored id changes.
    MegryHomeActivity.tabResId = R.id.megry_nav_home
    (activity as? MegryBaseActivity)?.backToHome()
    return false
  }

  override fun didFinishFunc(url: String) { }
  override fun onResume() {
    super.onResume()
    MegryHomeActivity.selected_stamprally_id?.let {
      (activity as? BaseActivity)?.logScreenView("megry_overview_${it}")
    } ?: run {
      (activity as? BaseActivity)?.logScreenView("megry_overview")
    }

    (activity as? MegryHomeActivity)?.setBottomNavigationVisible(true)
    // The local value shadows the field; for example, field false and now true reloads and stores
    // true.
    val isLogin = CommonUtility.isLogin(requireContext()!!)
    if (isLogin != this.isLogin) {
      this.isLogin = isLogin
      webViewReload(getUrl())
    } else if (isInit) {
      webViewReload(getUrl())
    }
  }

  fun getUrl(): String {
    return "${MegryCommonConst.STAMPRALLY_DETAIL_URL}?param=${CommonUtility.getWebViewParamValue(requireContext()!!)}&stamprally_id=${MegryHomeActivity.selected_stamprally_id}"
  }

}
