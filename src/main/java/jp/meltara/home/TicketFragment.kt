/*
 * Shows the ticket list of the home category menu in a WebView, inflated and wired like the other
 * home tabs. onViewCreated adds the device's last location and a pending ticket keyword held in
 * CommonUtility to the URL before loading it, so it reads and then consumes that shared state.
 * onResume logs the screen as ticket_list.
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
 * カテゴリーメニュー/チケットのフラグメント
 */
class TicketFragment : BaseWebViewFragment() {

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
        _mBinding = null
    }

    /**
     * View生成時の処理を行います。
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 初期化
        isInit = false
        // チケット一覧表示
        var url = "${CommonConst.HOME_TICKET_URL}?${CommonUtility.getWebViewParam(requireContext())}"
        // 現在地を取得
        val lastLocation = CommonUtility.getLastLocation(requireContext())
        // With no last location the lat and lon parameters are left out; for example, 35.6 and
        // 139.7 add &lat=35.6&lon=139.7 after the common parameters.
        if (lastLocation != null) {
            // 緯度のクエリパラメータを追加
            url += "&lat=${lastLocation.latitude}"
            // 経度のクエリパラメータを追加
            url += "&lon=${lastLocation.longitude}"
        }
        // 現在キーワード取得
        CommonUtility.mTicketKeyword?.also {
            // キーワードのクエリパラメータを追加
            url += "&keyword=${CommonUtility.mTicketKeyword}"
            // 使用済のため、クリア
            if (CommonUtility.mKeyword == null) CommonUtility.mTicketKeyword = null
            else CommonUtility.mKeyword = null
        }
        // The keyword is appended as given. When mKeyword was also set, only mKeyword was cleared,
        // so mTicketKeyword stays and is appended again the next time the view is created.
        load(url)
    }

    override fun didFinishFunc(url: String) {}

    /**
     * 再表示時の処理を行います。
     */
    override fun onResume() {
        super.onResume()
        // 画面表示のログを記録
        (activity as? BaseActivity)?.logScreenView("ticket_list")
    }
}
