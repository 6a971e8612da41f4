/*
 * Hosts a WebView for mini-app screens and decides, for each navigation, whether the page loads in
 * place, moves to a native screen, opens another activity or goes to an external app. Subclasses
 * assign mWebView, and optionally mSwipeRefreshLayout, before this class's onViewCreated runs;
 * that method applies settings, installs both clients, enables cookies and builds the loading
 * overlay. While a page loads, onPageStarted shows the overlay, and onPageFinished logs screen
 * views, changes the DOM through evaluateJavascript, hides the overlay, then calls didFinishFunc
 * for listed URLs and the onPageFinished(url) hook. Reloads go through webViewReload, which
 * rewrites the "param" query value.
 */
package jp.meltara.miniapp.common

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import java.net.URI
import java.net.URISyntaxException

import jp.meltara.R
import jp.meltara.api.StamprallyModel
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonUtility
import jp.meltara.common.CommonWebViewWithHeaderActivity
import jp.meltara.miniapp.megry.common.MegryCommonConst
import jp.meltara.miniapp.megry.common.MegryCommonWebViewActivity
import jp.meltara.miniapp.megry.common.MegryCommonWebViewFragment
import jp.meltara.miniapp.megry.home.MegryHomeActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * WebView共通機能
 *
 */
abstract class MiniAppBaseWebViewFragment : MiniAppBaseFragment()
    , MiniAppBaseWebViewListener {
    /**
     * Must be assigned by the subclass before onViewCreated here runs, because the client setup
     * below dereferences it with !! and would throw on null.
     */
    var mWebView: WebView? = null
    // 除外URL
    protected var mIgnoreUrls: Array<String>? = null
    /**
     * URLs compared by exact string equality in onPageFinished; a match triggers
     * didFinishFunc(url) once that page has finished loading.
     */
    protected var mCallbackFinishUrls: Array<String>? = null
    /**
     * CSS class names whose elements are removed with jQuery after every page finishes; the page
     * must define jQuery for this to work, and null turns the removal off.
     */
    protected var mRemoveClasses: Array<String>? = arrayOf("app_cut_section")
    /**
     * White, semi-transparent overlay with a centered spinner, built once per onViewCreated and
     * added to or removed from mWebView by startIndicator and stopIndicator.
     */
    private var mBlindfolded: RelativeLayout? = null
    var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Reset to false in onViewCreated; onResume reloads the page only when this is true or when
     * the activity-wide force flag is set.
     */
    var isInit = false

    /**
     * Companion state is shared by every instance, so the first fragment that resumes while the
     * flag is set consumes it and the others skip setMemberInfo().
     */
    companion object {
        // onResume時にJavaScriptのsetMemberInfo()を呼ぶかどうか
        var isCallMemberInfo: Boolean = false
    }

    /**
     * Preconditions: mWebView is non-null, and the host activity is a MiniAppBaseActivity, because
     * the bridge registered as "appInterface" casts to that type and any other host throws. The
     * page's scripts reach WebAppInterface through that global name.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isInit = false
        // Pull-to-refresh only reloads the current URL; the overlay and the refresh spinner are
        // both cleared again by the indicator methods.
        mSwipeRefreshLayout?.setOnRefreshListener {
            mWebView?.reload()
        }
        mWebView?.isFocusable = true
        mWebView?.isFocusableInTouchMode = true
        // No caching, so every load, including reloads, is fetched from the network.
        mWebView?.settings?.cacheMode = android.webkit.WebSettings.LOAD_NO_CACHE
        mWebView?.settings?.javaScriptEnabled = true
        mWebView?.settings?.databaseEnabled = true
        mWebView?.settings?.allowFileAccess = true
        mWebView?.settings?.builtInZoomControls = false
        @Suppress("DEPRECATION")
        mWebView?.settings?.domStorageEnabled = true
        mWebView?.settings?.loadWithOverviewMode = true
        mWebView?.settings?.setJavaScriptCanOpenWindowsAutomatically(true)
        mWebView?.settings?.setSupportZoom(false)
        mWebView?.isVerticalScrollBarEnabled = false
        mWebView?.isHorizontalFadingEdgeEnabled = false
        // クライアントへブリッジするメソッド処理
        mWebView?.addJavascriptInterface(WebAppInterface(this.activity as MiniAppBaseActivity), "appInterface")
        // WebViewとしての挙動設定
        mWebView!!.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                try {
                    if (request?.url.toString().startsWith("intent://")) {
                        onLoadIntentSchemeUrl(request!!)
                        return true
                    }
                }catch (e: java.lang.Exception) {}
                return handleOverrideUrlLoading(view, request?.url.toString())
            }

            @Suppress("OverridingDeprecatedMember")
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return handleOverrideUrlLoading(view, url)
            }

            // Routes a URL through ordered branches: deep-link hosts go to native screens, dynlink
            // variants go to an external viewer, the benefit-confirm URL opens a separate
            // activity, and everything else is checked against member-survey, ignore-list, web and
            // other-scheme rules. The first branch that matches wins.
            @Suppress("UNUSED_PARAMETER")
            fun handleOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                var handled = false
                // ディープリンクURL
                if (url?.startsWith("https://app.dynlink.example") == true
                    || url?.startsWith("https://golink.example") == true
                    || url?.startsWith("https://s-golink.example") == true
                    || url?.startsWith("https://t-golink.example") == true) {
                    try {
                        // A mini-app deep-link target takes priority; when one is found, no query
                        // parameters are read and no tracking values are stored.
                        val enqueteUri =
                            MiniAppCommonUtility.getMiniAppDeepLinkTarget(url)
                        if (enqueteUri != null) {
                            // ミニアプリ内の遷移先へ
                            MiniAppCommonUtility.next(activity as MiniAppBaseActivity, enqueteUri)
                            return true
                        }
                        // For dynlink URLs the real destination sits in the "link" query
                        // parameter, so that inner URL is parsed; other deep-link hosts are parsed
                        // as they are.
                        val uriTarget = if (url.startsWith("https://app.dynlink.example")
                            || url.startsWith("https://sapp.dynlink.example")
                            || url.startsWith("https://tapp.dynlink.example")) {
                            Uri.parse(Uri.parse(url).getQueryParameter("link"))
                        } else {
                            Uri.parse(url)
                        }

                        val target = uriTarget.lastPathSegment
                        val ids = uriTarget.getQueryParameter("id")
                        // Underscores in the keyword are turned into percent signs before the
                        // keyword is passed to nextPage.
                        var keyword = uriTarget.getQueryParameter("keyword")?.replace("_", "%")
                        val urlPath = uriTarget.getQueryParameter("url")
                        // 地図
                        if (target == "map") {
                            try {
                                val lat = uriTarget.getQueryParameter("lat")
                                val lon = uriTarget.getQueryParameter("lon")
                                // Both coordinates must be present and non-empty. For example
                                // lat=35.6 and lon=139.7 replace keyword with
                                // "position=35.6:139.7".
                                if (lat != null && lat.isNotEmpty() && lon != null && lon.isNotEmpty()) {
                                    val position = "$lat:$lon"
                                    keyword = "position=$position"
                                }
                            } catch (_: Exception) {
                            }
                        }
                        // パラメータ保持
                        try {
                            // A missing tf becomes 0, and a non-numeric tf makes toInt throw, so
                            // the catch also stores 0.
                            val tf = uriTarget.getQueryParameter("tf")?.toInt() ?: 0
                            CommonUtility.mTf = tf
                        } catch (e: Exception) {
                            CommonUtility.mTf = 0
                        }
                        try {
                            val trSource = uriTarget.getQueryParameter("tr_source") ?: ""
                            CommonUtility.mTrSource = trSource
                        } catch (e: Exception) {
                            CommonUtility.mTrSource = ""
                        }
                        try {
                            val trCampaign = uriTarget.getQueryParameter("tr_campaign") ?: ""
                            CommonUtility.mTrCampaign = trCampaign
                        } catch (e: Exception) {
                            CommonUtility.mTrCampaign = ""
                        }
                        // クリックイベント送信
                        val logEvent = uriTarget.getQueryParameter("click")
                        // With click=banner and is_login=1, a logged-in user logs "banner_login"
                        // and a guest logs "banner_guest"; any other is_login value logs "banner"
                        // unchanged.
                        if (logEvent != null) {
                            val isLogin = uriTarget.getQueryParameter("is_login")
                            val fullLogEvent = if (isLogin == "1") {
                                if (CommonUtility.isLogin(requireContext())) "${logEvent}_login" else "${logEvent}_guest"
                            } else {
                                logEvent
                            }
                            (activity as? BaseActivity)?.logClickEvent(fullLogEvent)
                        }
                        // A missing last path segment is passed as an empty target; ids, keyword
                        // and urlPath may each be null.
                        CommonUtility.nextPage(activity as BaseActivity, target ?: "", ids, keyword, urlPath)
                    } catch (_: Exception) {
                    }
                    // Marked handled even when parsing or navigation threw, so a deep-link URL is
                    // never loaded inside the WebView.
                    handled = true
                } else if (url?.startsWith("https://app.dynlink.example") == true
                    || url?.startsWith("https://sapp.dynlink.example") == true
                    || url?.startsWith("https://tapp.dynlink.example") == true) {
                    try {
                        // Handed to whichever app claims the URL; when no app can take it,
                        // startActivity throws and a generic error message is shown instead.
                        val intentAction = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intentAction)
                    } catch (_: Exception) {
                        showMessage(getString(R.string.other_error))
                    }
                    handled = true
                } else if (url != null && url.startsWith(MegryCommonConst.STAMPRALLY_BENEFIT_CONFIRM_URL)) {
                    // The confirm page opens in its own activity with the entry-form title and
                    // close set to false, so this WebView stays on the current page.
                    val intent = Intent(activity, MegryCommonWebViewActivity::class.java)
                    intent.putExtra("url", url)
                    intent.putExtra("title", getString(R.string.megry_title_entry_form))
                    intent.putExtra("close", false)
                    activity?.startActivity(intent)
                    handled = true
                } else {
                    // The complete and receive pages only hide the up button here; handled stays
                    // false, so the checks below still run and the WebView loads them normally.
                    if (url != null && url.startsWith(MegryCommonConst.STAMPRALLY_BENEFIT_COMPLETE_URL)) {
                        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(false)
                        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
                    } else if (url != null && url.startsWith(MegryCommonConst.STAMPRALLY_BENEFIT_RECEIVE_URL)) {
                        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(false)
                        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
                    } else if (url != null && url.startsWith("https://www.portal.example/enquete/member/input/")) {
                        // メンバー限定アンケート対応
                        if (!CommonUtility.isLogin(requireContext())) {
                            // 未ログイン
                            CommonUtility.showLoginConfirm(
                                activity as BaseActivity,
                                false
                            )
                            // Guests are asked to log in and the survey is not opened; returning
                            // true keeps the WebView on its current page.
                            return true
                        }
                        val intent = Intent(activity, CommonWebViewWithHeaderActivity::class.java)
                        intent.putExtra("enquete", true)
                        intent.putExtra("url", url)
                        // The title comes from getTitle() only when this fragment is a
                        // MegryCommonWebViewFragment; otherwise a null title is passed.
                        intent.putExtra("title", (this@MiniAppBaseWebViewFragment as? MegryCommonWebViewFragment)?.getTitle())
                        activity?.startActivity(intent)
                        return true
                    }
                    // Exact string matches are swallowed, so the WebView neither loads them nor
                    // passes them on.
                    if (mIgnoreUrls?.contains(url) == true) {
                        handled = true
                    } else if (url?.startsWith("http:") ?: false || url?.startsWith("https:") ?: false) {
                        // Webページを開いていく
                        val checkUrl = url!!.split("?")
                        if (checkUrl[0].removeSuffix("/") == "https://condo-pay.com") {
                            // このURLは外部アプリで開く
                            handled = true
                            val intentAction = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            startActivity(intentAction)
                        }
                    } else {    // リンクを開く
                        // Any other scheme is handed to the system, and a failed resolution shows
                        // a generic error message; either way the WebView does not try to load it.
                        try {
                            val intentAction = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            startActivity(intentAction)
                        } catch (_: Exception) {
                            showMessage(getString(R.string.other_error))
                        }
                        handled = true
                    }
                }
                return handled
            }

            /**
             * intentスキームのurlが読み込まれた時の処理
             *
             * @param request WebResourceRequest
             */
            private fun onLoadIntentSchemeUrl(request: WebResourceRequest) {
                var intent: Intent? = null
                try {
                    // A URI that fails to parse leaves intent null, and the URL is then consumed
                    // without doing anything.
                    intent = Intent.parseUri(request.url.toString(), Intent.URI_INTENT_SCHEME)
                } catch (e: URISyntaxException) {
                }

                if (intent != null) {
                    // Adding the browsable category and clearing component and selector means
                    // resolution goes only by action, data and categories, not by an explicit
                    // target named in the URI.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    val matchingActivity =
                        this@MiniAppBaseWebViewFragment.activity?.packageManager?.resolveActivity(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        )

                    // When no activity matches, nothing is started, and the caller still returns
                    // true, so the intent URL is not loaded.
                    if (matchingActivity != null) {
                        startActivity(intent)
                    }
                }
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
            }

            override fun onPageStarted (view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // 特典完了・受取画面では戻るボタンを消す
                if (url?.startsWith(MegryCommonConst.STAMPRALLY_BENEFIT_COMPLETE_URL) == true) {
                    (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(false)
                    (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
                } else if (url?.startsWith(MegryCommonConst.STAMPRALLY_BENEFIT_RECEIVE_URL) == true) {
                    (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(false)
                    (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
                }

                // The back-and-reload flag is consumed once: instead of showing the overlay, the
                // page is reloaded with a fresh param value. That reload fires onPageStarted
                // again, and this time the overlay is shown.
                if ((activity as? MiniAppBaseActivity)?.isBackAndReload == true) {
                    (activity as? MiniAppBaseActivity)?.isBackAndReload = false
                    webViewReload()
                } else {
                    startIndicator()
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // エントリーフォーム画面のstamprally_idパラメータをログに送信
                if (url != null && url.startsWith(MegryCommonConst.STAMPRALLY_BENEFIT_ENTRY_URL)) {
                    val uri = Uri.parse(url)
                    val stamprallyId = uri.getQueryParameter("stamprally_id")
                    // For example stamprally_id=12 logs "megry_entry_form_12", and a missing id
                    // logs "megry_entry_form".
                    if (stamprallyId != null) {
                        (activity as? BaseActivity)?.logScreenView("megry_entry_form_" + stamprallyId)
                    } else {
                        (activity as? BaseActivity)?.logScreenView("megry_entry_form")
                    }
                } else if (url != null && url.startsWith(MegryCommonConst.STAMPRALLY_BENEFIT_CONFIRM_URL)) {
                    // エントリーフォーム確認画面のstamprally_idパラメータをログに送信
                    val uri = Uri.parse(url)
                    val stamprallyId = uri.getQueryParameter("stamprally_id")
                    if (stamprallyId != null) {
                        (activity as? BaseActivity)?.logScreenView("megry_entry_form_conf_" + stamprallyId)
                    } else {
                        (activity as? BaseActivity)?.logScreenView("megry_entry_form_conf")
                    }
                } else if (url != null && url.startsWith(MegryCommonConst.STAMPRALLY_BENEFIT_COMPLETE_URL)) {
                    // スタンプラリー番号をログに送信
                    val stamprallyId = MegryHomeActivity.selected_stamprally_id
                    // The complete page carries no id in its URL, so the stamp rally chosen on the
                    // home screen, held statically, is used instead.
                    if (stamprallyId != null) {
                        (activity as? BaseActivity)?.logScreenView("megry_entry_form_comp_" + stamprallyId)
                    } else {
                        (activity as? BaseActivity)?.logScreenView("megry_entry_form_comp")
                    }
                } else if (url != null && url.startsWith(MegryCommonConst.STAMPRALLY_CHECKPOINT_DETAIL_URL)) {
                    // スタンプラリー番号、スポットコードをログに送信
                    val uri = Uri.parse(url)
                    val stamprallyId = MegryHomeActivity.selected_stamprally_id
                    // A missing or non-integer spot id falls to the plain "megry_spot" log below.
                    val spotId = uri.getQueryParameter("t_stamprally_spot_id")?.toIntOrNull()
                    if (stamprallyId != null && spotId != null) {
                        // The detail request is asynchronous, so the screen-view name is logged
                        // from the callback once the spot code is known. With rally 3 and spot
                        // code "A01" it logs "megry_spot_3_A01"; an empty code or a failed result
                        // logs "megry_spot".
                        StamprallyModel.getInstance().getCheckPointDetail(
                            requireContext(), spotId
                        ) { isResult, _ ->
                            if (isResult != null && isResult.info?.spot_cd?.isNotEmpty() == true) {
                                (activity as? BaseActivity)?.logScreenView("megry_spot_" + stamprallyId + "_" + (isResult.info?.spot_cd ?: ""))
                            } else {
                                (activity as? BaseActivity)?.logScreenView("megry_spot")
                            }
                        }
                    } else {
                        (activity as? BaseActivity)?.logScreenView("megry_spot")
                    }
                }

                mWebView?.requestFocus(View.FOCUS_DOWN)
                // 表示関係の調整
                mRemoveClasses?.forEach { className ->
                    val jsRemoveClass = "jQuery('.$className').remove();"
                    // Each class name is placed inside a jQuery selector, so names containing
                    // selector characters change which elements are removed.
                    view?.evaluateJavascript(jsRemoveClass) {}
                }
                // QRコードインプリメント
                if(MiniAppCommonUtility.mQrCode?.isNotEmpty() == true) {
                    // JSONObject.quote turns the stored code into a quoted, escaped JavaScript
                    // string literal before it is passed to the page's setQrcode function.
                    val jsQrInnerHtml = "setQrcode(${JSONObject.quote(MiniAppCommonUtility.mQrCode)});"
                    view?.evaluateJavascript(jsQrInnerHtml) {}
                }
                // アプリ用にパディング消去
                if (url?.startsWith("http://") ?: false || url?.startsWith("https://") ?: false) {
                    // ドメイン取得
                    val host = try { URI(url).host } catch (_: Exception) { null }
                    val meltaRaHost = "portal.example"
                    // A plain string suffix check on the host, so the root host and any of its
                    // subdomains get the padding removed, while other sites keep their layout.
                    if (host?.endsWith(meltaRaHost) == true){
                        // WEBの場合のみ
                        view?.evaluateJavascript("jQuery('.page_wrapper').css({'cssText': 'padding-top: 0px !important;'});") {}
                        view?.evaluateJavascript("jQuery('body').css({'cssText': 'padding-top: 0px !important;'});") {}
                    }
                }
                // The overlay is hidden before the finish callbacks run, so a subclass that starts
                // a new load from them can show it again.
                stopIndicator()
                if (url != null) {
                    mCallbackFinishUrls?.let { list ->
                        if (list.contains(url)) {
                            didFinishFunc(url)
                        }
                    }
                }
                // Subclass hook, called after each finished page, whether or not the URL was
                // listed in mCallbackFinishUrls.
                this@MiniAppBaseWebViewFragment.onPageFinished(url)
            }
        }
        // ChromeでのJavaScriptメッセージ
        mWebView!!.webChromeClient = object : WebChromeClient() {
            // JavaScriptのAlert関連の処理
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                // Returning true tells the WebView the app shows the dialog itself; the page's
                // alert() stays blocked until the message is dismissed and confirm() is called.
                showMessage(message) {
                    result?.confirm()
                }
                return true
            }
            // JavaScriptのconfirm関連の処理
            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                if (message?.startsWith("[custom]") == true) {
                    // Text after the "[custom]" prefix is split into the message and key/value
                    // options; only the "ok" and "cancel" keys change the button labels, and other
                    // keys are ignored.
                    val msgWithOptions = CommonUtility.paramToArray(message.removePrefix("[custom]"))
                    val msg = msgWithOptions.first
                    var ok = getString(R.string.ok)
                    var cancel = getString(R.string.cancel)
                    msgWithOptions.second.forEach { (key, value) ->
                        try {
                            if (key == "ok") ok = value
                            else if (key == "cancel") cancel = value
                        } catch (_: Exception) {
                        }
                    }
                    // The user's choice is passed back to the page: confirm() makes the page's
                    // confirm() return true, and cancel() makes it return false.
                    showConfirm(msg, ok, cancel) {
                        if (it) {
                            result?.confirm()
                        } else {
                            result?.cancel()
                        }
                    }
                }
                else {
                    val ok = getString(R.string.ok)
                    val cancel = getString(R.string.cancel)
                    showConfirm(message, ok, cancel) {
                        if (it) {
                            result?.confirm()
                        } else {
                            result?.cancel()
                        }
                    }
                }
                return true
            }
        }
        // Cookie有効化
        CookieManager.getInstance().setAcceptCookie(true)
        // Third-party cookies are allowed for this WebView only, and flush writes the current
        // cookie state to persistent storage.
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true)
        CookieManager.getInstance().flush()
        // くるくる準備
        val blindRL =  context.let {
            RelativeLayout(it).apply {
                setBackgroundColor(Color.WHITE)
                // Partly see-through white, so the page stays dimly visible under the spinner
                // while loading.
                alpha = 0.6F    // 透過率
                // indicatorの準備
                val param = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Both rules center the spinner inside the overlay, which startIndicator
                    // stretches to the WebView's full size.
                    addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
                    addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                }
                addView(ProgressBar(it), param)
            }
        }
        mBlindfolded = blindRL
    }

    /**
     * 再表示時の処理
     *
     */
    override fun onResume() {
        super.onResume()
        // 初期化
        if (isInit || MiniAppBaseActivity.isForceInit) {
            // The force flag is cleared here, so it causes exactly one reload, in the first
            // fragment that resumes while it is set.
            MiniAppBaseActivity.isForceInit = false
            webViewReload()
        }
        // 会員情報をJavaScriptへ反映
        if (isCallMemberInfo) {
            isCallMemberInfo = false
            // Calls a setMemberInfo() function the page is expected to define; the result callback
            // is ignored.
            mWebView?.evaluateJavascript("setMemberInfo();") {}
        }
    }

    /**
     * 指定のURLをWebView表示
     *
     * @param url String
     */
    open fun load(url: String) {
        mWebView?.loadUrl(url)
    }

    /**
     * 指定のHtmlをWebView表示
     *
     * @param html String
     */
    open fun loadData(html: String) {
        // The HTML is loaded as text/html with no encoding given, and no real page URL is
        // attached.
        mWebView?.loadDataWithBaseURL("", html, "text/html", null, "")
    }

    /**
     * くるくる開始
     *
     */
    fun startIndicator() {
        // Runs on the main thread because it changes views. Any existing overlay is removed first,
        // since a view that already has a parent cannot be added again; any exception from either
        // step is ignored.
        GlobalScope.launch(Dispatchers.Main) {
            // The pull-to-refresh spinner is stopped, so only the overlay shows progress.
            mSwipeRefreshLayout?.isRefreshing = false
            try {
                mWebView?.removeView(mBlindfolded)
            } catch (_: Exception) {}
            try {
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT
                )
                mWebView?.addView(mBlindfolded, params)
            } catch (_: Exception) {}
        }
    }

    /**
     * くるくる停止
     *
     */
    fun stopIndicator() {
        GlobalScope.launch(Dispatchers.Main) {
            // Removing a view that is not attached leaves the WebView unchanged, so calling this
            // twice has no further effect.
            mSwipeRefreshLayout?.isRefreshing = false
            mWebView?.removeView(mBlindfolded)
        }
    }

    /**
     * WebView再読込
     *
     */
    override fun webViewReload() {
        val url = mWebView?.url ?: ""
        val uri = Uri.parse(url)
        val targetUrl = uri.getAddParameterStr("param", CommonUtility.getWebViewParamValue(requireContext()))
        // With history present, goBack() is issued and followed at once by loadUrl with the URL
        // worked out from the page shown before going back.
        if (mWebView?.canGoBack() == true) {
            // 戻る動作をさせて、再読み込み
            mWebView?.goBack()
            mWebView?.loadUrl(targetUrl)
        } else {
            // 再読み込み
            mWebView?.loadUrl(targetUrl)
        }
    }

    /**
     * WebView再読込(個別URL指定)
     *
     */
    fun webViewReload(targetUrl: String) {
        // Same back-then-load sequence as webViewReload(), but the URL is used exactly as given,
        // with no param rewriting.
        if (mWebView?.canGoBack() == true) {
            // 戻る動作をさせて、再読み込み
            mWebView?.goBack()
            mWebView?.loadUrl(targetUrl)
        } else {
            // 再読み込み
            mWebView?.loadUrl(targetUrl)
        }
    }

    /**
     * 指定のURLをWebView表示
     *
     * @param urlStr String
     */
    override fun webViewLoad(urlStr: String) {
        load(urlStr)
    }

    /**
     * messageをdelayミリ秒後に表示する
     *
     * @param message String
     * @param delay Long
     */
    override fun showToast(message: String, delay: Long) {
        // Uses a new scope that is not tied to the fragment's lifecycle, so the toast can still
        // fire after the view is gone; the call then goes to the one-argument showToast.
        CoroutineScope(Dispatchers.Main).launch {
            delay(delay)
            showToast(message)
        }
    }

    //Url Parameterを追加 (keyのパラメータは末尾にnewValueで付け直す)
    fun Uri.getAddParameterStr(key: String, newValue: String, isForce: Boolean = false): String {
        var isAppended = isForce
        // Starts from the URI with its query removed; every parameter is added back by the loop
        // below.
        var returnValue = buildUpon().clearQuery().toString()
        var isFirst = true
        for (parameterName in queryParameterNames) {
            if (parameterName == key) {
                // Skipped here so the key appears only once, at the end, after the other
                // parameters.
                isAppended = true
                continue
            }
            val value = if (parameterName != key) getQueryParameter(parameterName)
            else newValue
            // The first parameter added gets "?", and every later one gets "&".
            returnValue = "$returnValue${if (isFirst) "?" else "&"}$parameterName=${Uri.encode(value)}"
            isFirst = false
        }
        if (isAppended) returnValue = "$returnValue${if (isFirst) "?" else "&"}$key=$newValue"
        return returnValue
    }

    /**
     * Called from onPageFinished when the finished URL exactly matches an entry in
     * mCallbackFinishUrls.
     */
    abstract fun didFinishFunc(url: String)
    /**
     * Does nothing by default; subclasses override it to react to every finished page, including
     * URLs not listed in mCallbackFinishUrls.
     */
    open fun onPageFinished(url: String?) {
        return
    }
}
