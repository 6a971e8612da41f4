/*
 * Shows the feature list in a WebView and hands the bound WebView and swipe-refresh layout to the
 * base class. Creating the view loads the feature URL, with the WebView parameters appended after
 * a question mark. Resuming logs the screen name and reloads only if isInit is set.
 */
package jp.meltara.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseWebViewFragment
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.databinding.FragmentHomeWebviewBinding

class FeatureFragment : BaseWebViewFragment() {
    private var _mBinding: FragmentHomeWebviewBinding? = null

    /**
     * Non-null accessor over the nullable binding; valid only while the view exists.
     */
    private val mBinding get() = _mBinding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _mBinding = FragmentHomeWebviewBinding.inflate(inflater)
        mWebView = mBinding.webview
        mSwipeRefreshLayout = mBinding.swipeRefreshLayout
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _mBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isInit = false
        load(CommonConst.HOME_FEATURE_URL + "?" + CommonUtility.getWebViewParam(requireContext()))
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.logScreenView("feature_list")
        if (isInit) {
            webViewReload()
        }
    }

    override fun didFinishFunc(url: String) {
    }
}
