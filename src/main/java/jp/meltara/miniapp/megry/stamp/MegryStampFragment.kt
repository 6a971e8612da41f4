/*
 * Shows the checkpoint list of the selected stamprally. onResume, before calling super.onResume,
 * consumes one-shot flags kept on MegryHomeActivity: isStampQrComplete with isShowStampAnimation
 * plays the stamp animation from MiniAppCommonUtility.mAnimationUrl, and its callback may open the
 * benefit modal. It then logs a screen view, shows the bottom navigation and loads or reloads the
 * address from getUrl. getUrl in turn consumes isShowQuizModal.
 */
package jp.meltara.miniapp.megry.stamp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonUtility
import jp.meltara.databinding.MegryFragmentStampBinding
import jp.meltara.miniapp.common.MiniAppBaseWebViewFragment
import jp.meltara.miniapp.common.MiniAppCommonUtility
import jp.meltara.miniapp.megry.common.MegryCommonConst
import jp.meltara.miniapp.megry.common.MegryCommonUtility
import jp.meltara.miniapp.megry.home.MegryHomeActivity

class MegryStampFragment: MiniAppBaseWebViewFragment() {
  private var _mBinding: MegryFragmentStampBinding? = null
  private val mBinding get() = _mBinding!!

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // WebViewの表示
    _mBinding = MegryFragmentStampBinding.inflate(inflater)
    mWebView = mBinding.webview
    mSwipeRefreshLayout = mBinding.swipeRefreshLayout
    return mBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setTitle(getString(R.string.megry_title_stamprally))
    // Pull to refresh reloads only when the WebView already has a URL; otherwise the indicator is
    // turned off so it does not keep spinning.
    mSwipeRefreshLayout?.setOnRefreshListener {
      if (!mWebView?.url.isNullOrEmpty()){
        mWebView?.reload()
      } else {
        mSwipeRefreshLayout?.isRefreshing = false
      }
    }
  }

  override fun didFinishFunc(url: String) { }
  override fun onResume() {
    if (MegryHomeActivity.isStampQrComplete) {
      // Each flag is cleared before it is acted on, so a later resume does not replay the
      // animation.
      MegryHomeActivity.isStampQrComplete = false
      // スタンプアニメーション表示
      if (MegryHomeActivity.isShowStampAnimation) {
        MegryHomeActivity.isShowStampAnimation = false
        (activity as? BaseActivity)?.let { baseActivity ->
          MegryCommonUtility.showStampAnimation(baseActivity, MiniAppCommonUtility.mAnimationUrl) {
            // isShowBenefitModal is read when the animation callback runs and is not cleared here.
            if (MegryHomeActivity.isShowBenefitModal) {
              MiniAppCommonUtility.mAnimationUrl = null
              // -1 is passed when no stamprally id is selected.
              MegryCommonUtility.showBenefitModal(baseActivity, MegryHomeActivity.selected_stamprally_id ?: -1)
            }
          }
        }
      }
    }
    super.onResume()
    MegryHomeActivity.selected_stamprally_id?.let {
      (activity as? BaseActivity)?.logScreenView("megry_ledger_${it}")
    } ?: run {
      (activity as? BaseActivity)?.logScreenView("megry_ledger")
    }
    (activity as? MegryHomeActivity)?.setBottomNavigationVisible(true)
    // Three cases: a URL with isInit true loads, a URL with isInit false reloads, and no URL yet
    // loads; both load paths clear isInit first.
    if (!mWebView?.url.isNullOrEmpty()) {
      if (isInit) {
        isInit = false
        load(getUrl())
      } else {
        webViewReload(getUrl())
      }
    } else {
      isInit = false
      load(getUrl())
    }
  }

  fun getUrl(): String {
    // The flag is cleared on read, so only one call adds isShowQuizModal=1; each onResume calls
    // getUrl once, so the quiz modal applies to a single load.
    return if (MegryHomeActivity.isShowQuizModal) {
      MegryHomeActivity.isShowQuizModal = false
      "${MegryCommonConst.STAMPRALLY_CHECKPOINT_LIST_URL}?param=${CommonUtility.getWebViewParamValue(requireContext()!!)}&stamprally_id=${MegryHomeActivity.selected_stamprally_id}&isShowQuizModal=1"
    } else {
      "${MegryCommonConst.STAMPRALLY_CHECKPOINT_LIST_URL}?param=${CommonUtility.getWebViewParamValue(requireContext()!!)}&stamprally_id=${MegryHomeActivity.selected_stamprally_id}"
    }
  }

}
