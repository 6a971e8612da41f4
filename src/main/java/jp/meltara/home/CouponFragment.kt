/*
 * Shows the coupon list in a WebView that the view binding supplies to the base class. On view
 * creation it takes over the shared pending reload position and loads the coupon page. On resume
 * it logs the screen and reloads if isInit has been set.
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

class CouponFragment : BaseWebViewFragment() {
    private var _mBinding: FragmentHomeWebviewBinding? = null

    /**
     * Throws if read outside the span from onCreateView to onDestroyView, because the binding is
     * cleared when the view is destroyed.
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
        // Hand the pending reload position over to this instance, then reset it
        mReloadPos = Companion.mReloadPos
        Companion.mReloadPos = 0
        load(CommonConst.HOME_COUPON_URL + "?" + CommonUtility.getWebViewParam(requireContext()))
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.logScreenView("coupon_list")
        if (isInit) {
            webViewReload()
        }
    }

    override fun didFinishFunc(url: String) {
    }

    companion object {
        /**
         * Shared across instances; any code can set it before this fragment's view is created, and
         * it is zeroed once taken.
         */
        var mReloadPos: Int = 0
    }
}
