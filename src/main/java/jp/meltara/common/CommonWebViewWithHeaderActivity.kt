/*
 * Shows a web page under a header, set up from intent extras, with two bottom sheets that can
 * slide over it: a floating web view and a floating map. onCreate copies the extras into the
 * embedded CommonWebViewWithHeaderFragment and loads the URL. Before loading, it may replace the
 * URL's "param" query value with a stored value. It then hides both sheets and sets the content
 * view. showFloatingWebView and showFloatingMap each dim the background and expand one sheet.
 * After a delay they attach a drag callback that snaps the sheet open or shut, and onClose hides
 * both sheets and detaches both callbacks. Back presses do nothing while the main page is a
 * purchase-complete page.
 */
package jp.meltara.common

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.databinding.ActivityCommonWebviewWithHeaderBinding
import jp.meltara.home.FloatingWebViewFragment
import jp.meltara.map.MapFragment

/**
 * Acts as the FloatingWebViewFragment close listener; showFloatingWebView registers it as
 * mListener, so that fragment can call onClose.
 */
open class CommonWebViewWithHeaderActivity : BaseActivity(), FloatingWebViewFragment.CloseListener {
    private lateinit var mBinding: ActivityCommonWebviewWithHeaderBinding
    private lateinit var mBottomSheetWebView: BottomSheetBehavior<RelativeLayout>
    private lateinit var mBottomSheetMap: BottomSheetBehavior<RelativeLayout>
    /**
     * Read from the "isBackTargetMode" extra in onCreate and false when the extra is absent; it is
     * public so other code can read it.
     */
    var isBackTargetMode = false

    override fun isHiddenStatusBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityCommonWebviewWithHeaderBinding.inflate(layoutInflater)

        // Each flag below is false when its extra is absent; the flags are copied onto the
        // fragment before any URL is loaded.
        var isbrawser = intent?.getBooleanExtra("is_browser", false)
        val webview_fragment = supportFragmentManager.findFragmentById(R.id.webview_fragment) as? CommonWebViewWithHeaderFragment
        webview_fragment?.isBrawser = isbrawser!!
        webview_fragment?.isSkipNextView = intent?.getBooleanExtra("is_skip_nextview", false)!!
        webview_fragment?.isSkipBack = intent?.getBooleanExtra("is_skip_back", false)!!
        webview_fragment?.isSkipEnquete = intent?.getBooleanExtra("enquete", false)!!

        var title = intent?.getStringExtra("title")
        // A missing or empty title leaves the fragment's current title unchanged.
        if (title != null) {
            if (title.length > 0) {
                setTitle(title)
            }
        }
        var url = intent?.getStringExtra("url")
        if (url != null) {
            if (url.length > 0) {
                // URLにparamがある場合は、その値を保存済みの値に置き換えて読み込む。
                var uri = Uri.parse(url)
                // The stored value replaces "param" only if skip is off, the URL has a non-empty
                // "param" and the stored value is non-empty. Example: "…/page?param=abc&id=3" with
                // stored "zz" loads "…/page?param=zz&id=3". If any condition fails, the URL is
                // loaded unchanged.
                var param = uri.getQueryParameter("param")
                var enquete = CommonUtility.getWebViewParamValue(this)
                // If the fragment is not found, no URL is loaded at all.
                if (null != webview_fragment) {
                    if (!webview_fragment.isSkipEnquete && null != param && param.length > 0 && enquete.length > 0) {
                        var newUri = uri.addUriParameter("param", enquete)
                        webview_fragment?.load(newUri.toString())
                    } else {
                        webview_fragment?.load(url)
                    }
                }
            }
        }

        // 閉じるボタンは表示
        if (intent?.getBooleanExtra("close", true)!!) {
            // The "close" extra defaults to true, so the close button is hidden only when the
            // caller passes false.
            webview_fragment?.setClose()
        }

        // 「戻る」は非表示
        if (intent?.getBooleanExtra("hidden_back", false)!!) {
            webview_fragment?.hiddenBack()
        }

        // This is -1 when the "backTabIndex" extra is absent.
        webview_fragment?.mBackTabIndex = intent?.getIntExtra("backTabIndex", -1)!!
        isBackTargetMode = intent?.getBooleanExtra("isBackTargetMode", false)!!


        // BottomSheetの初期状態は隠す
        mBottomSheetWebView = BottomSheetBehavior.from(mBinding.bottomSheetWebview)
        mBottomSheetWebView.state = BottomSheetBehavior.STATE_HIDDEN
        mBottomSheetMap = BottomSheetBehavior.from(mBinding.bottomSheetMap)
        mBottomSheetMap.state = BottomSheetBehavior.STATE_HIDDEN

        // This marks the map fragment as floating before it is ever shown in the sheet.
        val floatingMapFragment: MapFragment? = supportFragmentManager.findFragmentById(R.id.floating_map) as? MapFragment
        floatingMapFragment?.isFloating = true

        setContentView(mBinding.root)
    }

    /**
     * This overload and the helpers below look up the header fragment each time and do nothing if
     * it is not found.
     */
    fun setTitle(title: String){
        val fragment: CommonWebViewWithHeaderFragment? = supportFragmentManager.findFragmentById(R.id.webview_fragment) as? CommonWebViewWithHeaderFragment
        fragment?.setTitle(title)
    }

    fun getCurrentTitle(): String? {
        val fragment: CommonWebViewWithHeaderFragment? = supportFragmentManager.findFragmentById(R.id.webview_fragment) as? CommonWebViewWithHeaderFragment
        return fragment?.getTitle()
    }

    fun setClose(){
        val fragment: CommonWebViewWithHeaderFragment? = supportFragmentManager.findFragmentById(R.id.webview_fragment) as? CommonWebViewWithHeaderFragment
        fragment?.setClose()
    }

    fun hiddenClose(){
        val fragment: CommonWebViewWithHeaderFragment? = supportFragmentManager.findFragmentById(R.id.webview_fragment) as? CommonWebViewWithHeaderFragment
        fragment?.hiddenClose()
    }

    /**
     * This method hands the URL to the floating web view fragment and registers this activity as
     * its close listener. It then dims the background and expands the sheet.
     */
    fun showFloatingWebView(url: String){
        supportFragmentManager.findFragmentById(R.id.floating_webview)?.takeIf {
            it is FloatingWebViewFragment
        }?.let {
            (it as? FloatingWebViewFragment)?.mListener = this
            (it as? FloatingWebViewFragment)?.load(url)
        }
        mBinding.floatingBackground.visibility = View.VISIBLE
        mBottomSheetWebView.state = BottomSheetBehavior.STATE_EXPANDED
        // After one second the callback is attached, but only if the sheet was not already hidden,
        // for example by onClose. Each call that passes this check adds the callback again; it is
        // removed when a drag hides the sheet or when onClose runs.
        Handler(Looper.getMainLooper()).postDelayed({
            if (mBottomSheetWebView.state != BottomSheetBehavior.STATE_HIDDEN) {
                mBottomSheetWebView.addBottomSheetCallback(mCallbackWebView)
            }
        }, 1000)
    }

    fun showFloatingMap(url: String){
        // event_cdを優先し、なければspot_cdで表示対象を決める
        var queryParamEvent: String? = Uri.parse(url).getQueryParameter("event_cd")
        var queryParamSpotId: String? = Uri.parse(url).getQueryParameter("spot_cd")
        // event_cd wins over spot_cd. "?event_cd=E1&spot_cd=S2" gives EVENT/E1, "?spot_cd=S2"
        // gives SPOT/S2, and with neither the condition is null.
        val condition: ConditionData? = if (null != queryParamEvent && queryParamEvent.length > 0) {
            ConditionData(ConditionType.EVENT, queryParamEvent, "", "", "")
        } else if (null != queryParamSpotId && queryParamSpotId.length > 0) {
            ConditionData(ConditionType.SPOT, queryParamSpotId, "", "", "")
        } else {
            null
        }
        // The map reports a name through this lambda, and that name is shown as the sheet's target
        // label.
        supportFragmentManager.findFragmentById(R.id.floating_map)?.takeIf {
            it is MapFragment
        }?.let {
            (it as? MapFragment)?.setFloating(condition) { name ->
                mBinding.targetName.text = name
            }
        }
        mBinding.floatingBackground.visibility = View.VISIBLE
        mBottomSheetMap.state = BottomSheetBehavior.STATE_EXPANDED
        // Same one-second delayed attach as for the web view sheet, using the map callback.
        Handler(Looper.getMainLooper()).postDelayed({
            if (mBottomSheetMap.state != BottomSheetBehavior.STATE_HIDDEN) {
                mBottomSheetMap.addBottomSheetCallback(mCallbackMap)
            }
        }, 1000)
    }

    // ドラッグ中の位置に応じて展開するか閉じる
    private val mCallbackWebView: BottomSheetCallback = object : BottomSheetCallback() {

        // State changes are ignored; only onSlide reacts.
        override fun onStateChanged(bottomSheet: View, newState: Int) {
        }

        // This only acts while the user is dragging. An offset of 0.66 or more forces the sheet to
        // expanded. Anything below 0.66, including the negative offsets seen when sliding toward
        // hidden, hides the sheet, undims the background and removes this callback. Example:
        // releasing at 0.5 hides the sheet, so the next showFloatingWebView must attach the
        // callback again.
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if (mBottomSheetWebView.state == BottomSheetBehavior.STATE_DRAGGING) {
                if (slideOffset >= 0.66) {
                    mBottomSheetWebView.state = BottomSheetBehavior.STATE_EXPANDED
                    mBinding.floatingBackground.visibility = View.VISIBLE
                }
                if (slideOffset > 0.33 && slideOffset < 0.66) {
                    mBottomSheetWebView.state = BottomSheetBehavior.STATE_HIDDEN
                    mBottomSheetWebView.removeBottomSheetCallback(this)
                    mBinding.floatingBackground.visibility = View.GONE
                }
                if (slideOffset <= 0.33) {
                    mBottomSheetWebView.state = BottomSheetBehavior.STATE_HIDDEN
                    mBottomSheetWebView.removeBottomSheetCallback(this)
                    mBinding.floatingBackground.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Applies the same thresholds and removal to the map sheet.
     */
    private val mCallbackMap: BottomSheetCallback = object : BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if (mBottomSheetMap.state == BottomSheetBehavior.STATE_DRAGGING) {
                if (slideOffset >= 0.66) {
                    mBottomSheetMap.state = BottomSheetBehavior.STATE_EXPANDED
                    mBinding.floatingBackground.visibility = View.VISIBLE
                }
                if (slideOffset > 0.33 && slideOffset < 0.66) {
                    mBottomSheetMap.state = BottomSheetBehavior.STATE_HIDDEN
                    mBottomSheetMap.removeBottomSheetCallback(this)
                    mBinding.floatingBackground.visibility = View.GONE
                }
                if (slideOffset <= 0.33) {
                    mBottomSheetMap.state = BottomSheetBehavior.STATE_HIDDEN
                    mBottomSheetMap.removeBottomSheetCallback(this)
                    mBinding.floatingBackground.visibility = View.GONE
                }
            }
        }
    }

    /**
     * This hides and detaches both sheets whichever one is open; removing a callback that is not
     * attached leaves the behavior unchanged.
     */
    override fun onClose() {
        mBottomSheetWebView.state = BottomSheetBehavior.STATE_HIDDEN
        mBottomSheetWebView.removeBottomSheetCallback(mCallbackWebView)
        mBottomSheetMap.state = BottomSheetBehavior.STATE_HIDDEN
        mBottomSheetMap.removeBottomSheetCallback(mCallbackMap)
        mBinding.floatingBackground.visibility = View.GONE
    }

    /**
     * If the fragment, its web view or its URL is null, the checks below are not true and the
     * default back handling runs.
     */
    override fun onBackPressed() {
        val webView: CommonWebViewWithHeaderFragment? = supportFragmentManager.findFragmentById(R.id.webview_fragment) as? CommonWebViewWithHeaderFragment
        // On a ticket or product purchase-complete page, back is ignored and the screen stays
        // open.
        if (webView?.mWebView?.url?.startsWith(CommonConst.webViewBaseUrl + "/ticket/purchase/complete") == true) {
            return
        } else if (webView?.mWebView?.url?.startsWith(CommonConst.webViewBaseUrl + "/product/purchase/complete") == true) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Rebuilds the query with only `key`'s value replaced. Each name is written once, with its
     * first value, so repeated names collapse. If `key` is absent, nothing is added. Example:
     * "a=1&param=x&a=2" with param→"y" gives "a=1&param=y".
     */
    fun Uri.addUriParameter(key: String, newValue: String) : Uri {
        val params = queryParameterNames
        // buildUpon keeps the scheme, authority, path and fragment, so only the query is rebuilt.
        // getQueryParameter returns decoded values, and appendQueryParameter encodes them again.
        val newUri = buildUpon().clearQuery()

        params.forEach {
            if (it == key) {
                newUri.appendQueryParameter(key, newValue)
            } else {
                newUri.appendQueryParameter(it, getQueryParameter(it) )
            }
        }
        return newUri.build()
    }
}
