/*
 * Web view screen for the home activity list. It inflates the layout and hands the web view and
 * swipe-refresh layout to the base class. It then loads a URL built from the common web-view
 * parameters, the last known location and any pending keyword. The pending keyword in
 * CommonUtility is consumed as it is used.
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

class ActivityFragment : BaseWebViewFragment() {

    private var _mBinding: FragmentHomeWebviewBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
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

    override fun didFinishFunc(url: String) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isInit = false

        requireContext().let {
            val loc = CommonUtility.getLastLocation(it)
            // lat and lon are appended only when a last location exists, e.g. giving
            // "?params&lat=35.0&lon=139.0"; otherwise only the common parameters are sent.
            val res =if(loc != null) "${CommonConst.HOME_ACTIVITY_URL}?${CommonUtility.getWebViewParam(it)}&lat=${loc.latitude}&lon=${loc.longitude}" else
                "${CommonConst.HOME_ACTIVITY_URL}?${CommonUtility.getWebViewParam(it)}"

            CommonUtility.mActivityKeyword?.let {
                var st = res + "&keyword=${CommonUtility.mActivityKeyword}"

                // mActivityKeyword is kept for a later load only if mKeyword was still set;
                // mKeyword itself is always cleared once a keyword is applied.
                if (CommonUtility.mKeyword == null) {
                    CommonUtility.mActivityKeyword = null
                }
                CommonUtility.mKeyword = null

                load(st)
            } ?: run {
                // With no pending keyword, the URL is loaded without a keyword parameter.
                load(res)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.logScreenView("activity_list")
    }
}
