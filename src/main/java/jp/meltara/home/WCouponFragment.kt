/*
 * Shows the ワクトクコース list of the home category menu in a WebView. onCreateView inflates the shared
 * home layout and passes its WebView and swipe-refresh layout to the inherited fields.
 * onViewCreated loads the coupon URL with the common WebView parameters, and onResume logs
 * wakutocoupon_list.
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

/**
 * カテゴリーメニュー/ワクトクコースのフラグメント
 */
class WCouponFragment : BaseWebViewFragment() {

    private var _mBinding: FragmentHomeWebviewBinding? = null
    /**
     * Throws if read outside the span from onCreateView to onDestroyView.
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
        // Dropping the binding keeps the fragment from holding on to the destroyed views.
        _mBinding = null
    }

    /**
     * View生成時の処理を行います。
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 初期化
        isInit = false
        // ワクトクコース一覧取得と表示
        load("${CommonConst.HOME_W_COUPON_URL}?${CommonUtility.getWebViewParam(requireContext())}")
    }

    override fun didFinishFunc(url: String) {}

    /**
     * 再表示時の処理を行います。
     */
    override fun onResume() {
        super.onResume()
        // 画面表示のログを記録
        (activity as? BaseActivity)?.logScreenView("wakutocoupon_list")
    }
}
