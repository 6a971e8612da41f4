/*
 * Shows the event list in a WebView whose view and swipe-refresh layout come from the binding.
 * Each view creation clears isInit and loads the event URL with the WebView parameters appended.
 * Each resume reloads only when isInit is set, then logs the screen.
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

class EventFragment : BaseWebViewFragment() {
    private var _mBinding: FragmentHomeWebviewBinding? = null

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
        // Dropping the binding here stops the fragment from holding the destroyed view after it
        // outlives it.
        _mBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isInit = false
        load(CommonConst.HOME_EVENT_URL + "?" + CommonUtility.getWebViewParam(requireContext()))
    }

    override fun onResume() {
        super.onResume()
        // isInit was cleared at view creation, so this reload runs only after something sets it
        // again.
        if (isInit) {
            webViewReload()
        }
        (activity as? BaseActivity)?.logScreenView("event_list")
    }

    override fun didFinishFunc(url: String) {
    }
}
