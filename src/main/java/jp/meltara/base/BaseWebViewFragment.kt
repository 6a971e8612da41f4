/*
 * Configures a WebView that a subclass supplies and decides, link by link, where each navigation
 * goes. Subclasses assign mWebView, and optionally the refresh layout and close view, then call
 * super.onViewCreated. That call sets WebView options, cookies, a white loading overlay and a
 * WebViewClient. The client's handleOverrideUrlLoading either lets the WebView load a URL, opens a
 * native screen or external app, or opens the URL in a new CommonWebViewWithHeaderActivity. Its
 * onPageFinished reads social login results, logs Braze events and screen views, edits the page
 * with script, then calls didFinishFunc and the onPageFinished hook. Flags such as isInit,
 * isBrawser, isForceReload and isClearHistory carry state between these callbacks, onResume, load
 * and webViewReload.
 */
package jp.meltara.base

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.os.postDelayed
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import com.braze.support.JsonUtils

import java.math.BigDecimal
import java.net.URI
import java.net.URISyntaxException
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.text.NumberFormat
import java.util.regex.Pattern

import jp.meltara.R
import jp.meltara.api.AccessLogModel
import jp.meltara.api.Error
import jp.meltara.api.MemberModel
import jp.meltara.api.ProductModel
import jp.meltara.card.CreditCardInfoActivity
import jp.meltara.card.CreditCardInfoFragment
import jp.meltara.common.CameraManager
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.common.CommonWebViewActivity
import jp.meltara.common.CommonWebViewWithHeaderActivity
import jp.meltara.common.CommonWebViewWithHeaderFragment
import jp.meltara.home.HomeActivity
import jp.meltara.login.SelectAreaActivity
import jp.meltara.mypage.CampaignListLinkActivity
import jp.meltara.mypage.EditProfileActivity
import jp.meltara.news.NewsDetailActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject
import kotlin.jvm.internal.Ref

abstract class BaseWebViewFragment : BaseFragment(), BaseWebViewListener {
    /**
     * The subclass assigns this before it calls super.onViewCreated, which dereferences it with !!
     * to attach the clients, so a null here throws there. onDestroyView clears it, which is why
     * every later use goes through ?.
     */
    var mWebView: WebView? = null
    /**
     * Optional pull-to-refresh wrapper whose listener reloads the page. Purchase-complete pages
     * set the listener to null so they can't be refreshed.
     */
    var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Close button owned by the subclass. It is hidden on the SMS review page and on
     * purchase-complete pages in a header activity, and shown on purchased-ticket and
     * purchase-history pages when isClose is false.
     */
    var mCloseView: View? = null
    /**
     * URLs are compared by exact string equality, query included. A tapped link equal to one of
     * them is swallowed without loading, though its click parameter is still logged first.
     */
    protected var mIgnoreUrls: Array<String>? = null
    /**
     * Exact URLs whose page finish also calls didFinishFunc; a URL that differs only by its query
     * or a trailing slash doesn't match.
     */
    protected var mCallbackFinishUrls: Array<String>? = null
    /**
     * CSS class names whose elements are removed with jQuery after each page finishes, so the page
     * must load jQuery for this to take effect.
     */
    protected var mRemoveClasses: Array<String>? = arrayOf(
        "app_cut_section"
    )
    var isSkipCheckDetail: Boolean = false
    var isSkipCheckCoupon: Boolean = false
    /**
     * False until the first page finishes in this WebView. Together with isBrawser and a false
     * isSkipNextView, it decides whether a tapped link opens a new header screen instead of
     * loading here, so redirects during the first load stay in place.
     */
    var isInit: Boolean = false
    /**
     * When true (the default) and isInit is set, ordinary http(s) links open in a new
     * CommonWebViewWithHeaderActivity; the purchased-list branches set it back to true.
     */
    var isBrawser: Boolean = true
    /**
     * Set when the area selection screen is opened from a category link; onResume clears it and
     * reloads once the user comes back.
     */
    var isForceReload = false
    var isResumeReload = false
    /**
     * When false, the purchased-ticket and purchase-history branches hide the up button and show
     * mCloseView; purchase-complete pages also set it to false.
     */
    var isClose: Boolean = true
    /**
     * Recomputed on every load(): false for article detail and feature URLs, true otherwise.
     * startIndicator adds the white overlay only while this is true.
     */
    var isBlindfolded = true
    /**
     * Set by webViewReload when there is no history to go back to. The next onPageFinished clears
     * the history and resets the flag, so the reloaded page is left as the only entry.
     */
    var isClearHistory = false
    /**
     * When true, tapped http(s) links load in this WebView instead of opening a new header screen.
     */
    var isSkipNextView = false
    /**
     * When true, the member enquete link loads here directly, skipping the login check and the new
     * screen.
     */
    var isSkipEnquete = false
    /**
     * White overlay with a centred spinner, built in onViewCreated; startIndicator adds it over
     * the WebView and stopIndicator removes it.
     */
    private var mBlindfolded: RelativeLayout? = null
    /**
     * Scroll offset saved by webViewReload. stopIndicator scrolls back to it one second after the
     * reloaded page finishes and then resets it to 0; a value of 0 means nothing to restore.
     */
    var mReloadPos = 0

    // The views go with the fragment's view; the next onCreateView sets them again.
    override fun onDestroyView() {
        super.onDestroyView()
        mWebView = null
        mSwipeRefreshLayout = null
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pull-to-refresh reloads the current URL as it is, unlike webViewReload, which refreshes
        // the param query value.
        mSwipeRefreshLayout?.setOnRefreshListener {
            mWebView?.reload()
        }

        // Focusable in touch mode so form fields on the page can take keyboard input and
        // onPageFinished can request focus.
        mWebView?.setFocusable(true)
        mWebView?.setFocusableInTouchMode(true)

        // webView事前準備
        mWebView?.settings?.setCacheMode(WebSettings.LOAD_NO_CACHE) // キャッシュは使用しない
        // The scripts run in onPageFinished call page functions and jQuery, which only work with
        // JavaScript on.
        mWebView?.settings?.setJavaScriptEnabled(true)
        mWebView?.settings?.setDatabaseEnabled(true)
        mWebView?.settings?.setAllowFileAccess(true)
        mWebView?.settings?.setBuiltInZoomControls(false)
        mWebView?.settings?.setDomStorageEnabled(true) // LocalStorageの利用を許可する

        mWebView?.settings?.setLoadWithOverviewMode(true) // viewport metaタグに従う
        mWebView?.settings?.setJavaScriptCanOpenWindowsAutomatically(true) // ブラウザがスクリプトからのウィンドウ操作を取り扱うことを許可
        mWebView?.settings?.setSupportZoom(false) // ズーム禁止
        mWebView?.setVerticalScrollBarEnabled(false)
        mWebView?.setHorizontalFadingEdgeEnabled(false)

        // For each link navigation, this client decides whether the WebView loads it. It also
        // drives the loading overlay, login handling and analytics when a page finishes.
        mWebView!!.setWebViewClient(object : WebViewClient() { // webViewクライアントの準備

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                try {
                    if (request?.url.toString().startsWith("intent://")) {
                        onLoadIntentSchemeUrl(request!!)
                        return true
                    }
                } catch (ignore: Exception) {
                }

                return handleOverrideUrlLoading(view, request?.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return handleOverrideUrlLoading(view, url)
            }

            // Returning false lets the WebView load the URL itself; returning true means the app
            // handled or dropped it and the WebView stays on the current page. Checks run top to
            // bottom and many return early, so a new URL rule must sit above any broader prefix
            // that would catch it first.
            private fun handleOverrideUrlLoading(view: WebView?, url: String?): Boolean {

                // Social login callbacks load in place but hidden, so the raw JSON body isn't
                // shown; onPageFinished then reads that body.
                if (url?.startsWith(CommonConst.baseUrl + "/api/member/login/social/") == true
                    || url?.startsWith(CommonConst.realBaseUrl + "/api/member/login/social/") == true
                ) {
                    view?.visibility = View.INVISIBLE
                    return false
                }

                // Link-service hosts are turned into native navigation and always consumed, even
                // when parsing throws. For the page-link host the real target is the URL-decoded
                // link query parameter; the other hosts are parsed directly.
                if (url?.startsWith("https://pagelink.samplesite.example") == true ||
                    url?.startsWith("https://golink.samplesite.example") == true ||
                    url?.startsWith("https://s-golink.samplesite.example") == true ||
                    url?.startsWith("https://t-golink.samplesite.example") == true
                ) {
                    try {
                        val uri = if (url?.startsWith("https://pagelink.samplesite.example") == true) {
                            Uri.parse(
                                URLDecoder.decode(
                                    Uri.parse(url).getQueryParameter("link"),
                                    StandardCharsets.UTF_8.name()
                                )
                            )
                        } else {
                            Uri.parse(url)
                        }
                        val dynamicLink = uri.toString()
                        // When CommonUtility.containsPathSegmentMegry reports true for the link,
                        // none of the tracking or navigation below runs, yet the URL is still
                        // consumed.
                        if (!CommonUtility.containsPathSegmentMegry(dynamicLink)) {
                            val pathSegment = uri.lastPathSegment
                            val id = uri.getQueryParameter("id")
                            // Underscores in keyword become percent signs; for example,
                            // keyword=a_b gives a%b.
                            var keyword: String? = uri.getQueryParameter("keyword")?.replace("_", "%")

                            val urlParam = uri.getQueryParameter("url")

                            // A map link with both lat and lon non-empty replaces the keyword, so
                            // lat=1.5 and lon=2.5 give position=1.5:2.5. If either is missing, the
                            // original keyword stays.
                            if (pathSegment == "map") {
                                try {
                                    val lat = uri.getQueryParameter("lat")
                                    val lon = uri.getQueryParameter("lon")
                                    if (lat != null && lat.isNotEmpty() && lon != null && lon.isNotEmpty()) {
                                        keyword = "position=${lat}:${lon}"
                                    }
                                } catch (ignore: Exception) {
                                }
                            }

                            try {
                                // The tf, tr_source and tr_campaign values are stored on
                                // CommonUtility, defaulting to 0 or an empty string when absent. A
                                // value such as tf=abc makes toInt throw, which also resets tf to
                                // 0.
                                CommonUtility.mTf = uri.getQueryParameter("tf")?.toInt() ?: 0
                            } catch (ignore: Exception) {
                                CommonUtility.mTf = 0
                            }

                            try {
                                CommonUtility.mTrSource = uri.getQueryParameter("tr_source") ?: ""
                            } catch (ignore: Exception) {
                                CommonUtility.mTrSource = ""
                            }

                            try {
                                CommonUtility.mTrCampaign =
                                    uri.getQueryParameter("tr_campaign") ?: ""
                            } catch (ignore: Exception) {
                                CommonUtility.mTrCampaign = ""
                            }

                            // click names the analytics event. With is_login=1 it gets a
                            // login-state suffix: click=banner becomes banner_login when signed in
                            // and banner_guest otherwise.
                            uri.getQueryParameter("click")?.let {
                                var clickId = it
                                if (uri.getQueryParameter("is_login") == "1") {
                                    clickId += if (CommonUtility.isLogin(requireContext())) {
                                        "_login"
                                    } else {
                                        "_guest"
                                    }
                                }

                                (activity as? BaseActivity)?.logClickEvent(clickId)
                            }

                            // The last path segment chooses the native screen. The cast to
                            // BaseActivity throws outside one, and the surrounding catch swallows
                            // that.
                            CommonUtility.nextPage(
                                activity as BaseActivity,
                                pathSegment ?: "",
                                id,
                                keyword,
                                urlParam
                            )
                        }
                    } catch (ignore: Exception) {
                    }

                    return true
                }

                // These hosts go to an external app through ACTION_VIEW; if no activity takes the
                // intent, a generic error message shows. Either way the WebView doesn't load the
                // URL.
                if (url?.startsWith("https://pagelink.samplesite.example") == true ||
                    url?.startsWith("https://spagelink.samplesite.example") == true ||
                    url?.startsWith("https://tpagelink.samplesite.example") == true
                ) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    } catch (ignore: Exception) {
                        showMessage(getString(R.string.other_error))
                    }

                    return true
                }

                // Only hides the close button; the URL continues through the checks below.
                if (url?.startsWith(CommonConst.REVIEW_ABOUT_SMS_URL) == true) {
                    mCloseView?.visibility = View.GONE
                }

                // Inside a header fragment, the rule and privacy pages get a fixed title;
                // elsewhere the as? cast yields null and nothing happens.
                if (url?.startsWith(CommonConst.POINT_RULE_URL) == true) {
                    (this@BaseWebViewFragment as? CommonWebViewWithHeaderFragment)?.setTitle(
                        getString(R.string.other_point_rule)
                    )
                } else if (url?.startsWith(CommonConst.MEMBER_RULE_URL) == true) {
                    (this@BaseWebViewFragment as? CommonWebViewWithHeaderFragment)?.setTitle(
                        getString(R.string.other_rule)
                    )
                } else if (url?.startsWith(CommonConst.PRIVACY_POLICY_URL) == true) {
                    (this@BaseWebViewFragment as? CommonWebViewWithHeaderFragment)?.setTitle(
                        getString(R.string.other_privacy_policy)
                    )
                }

                // Same click logging as the link branch, applied to every other URL before the
                // ignore check, so ignored URLs still log their click. A parse failure just skips
                // logging.
                try {
                    val uri = Uri.parse(url)
                    uri.getQueryParameter("click")?.let {
                        var id = it
                        if (uri.getQueryParameter("is_login") == "1") {
                            id += if (CommonUtility.isLogin(requireContext())) {
                                "_login"
                            } else {
                                "_guest"
                            }
                        }

                        (activity as? BaseActivity)?.logClickEvent(id)
                    }
                } catch (ignore: Exception) {
                }

                if (mIgnoreUrls?.contains(url) == true) {
                    return true
                }

                // http and https URLs are routed within the app; any other scheme is handed to an
                // external app in the last branch.
                if (url?.startsWith("http:") == true || url?.startsWith("https:") == true) {
                    // Path without the query or a trailing slash, used for the suffix and prefix
                    // tests below; a URL ending in /spot/map/?spot_cd=7 gives a body ending in
                    // /spot/map.
                    val urlBody = url.split("?")[0].removeSuffix("/")

                    // Map pages log a screen view keyed by event_cd, or by spot_cd when event_cd
                    // is absent; event_cd=5 logs event_detail_map_5.
                    if (urlBody.endsWith("/map")) {
                        val eventCd = Uri.parse(url).getQueryParameter("event_cd")
                        if (eventCd != null) {
                            (activity as? BaseActivity)?.logScreenView(
                                "event_detail_map_" + eventCd,
                                "event_detail_map"
                            )
                        } else {
                            val spotCd = Uri.parse(url).getQueryParameter("spot_cd")
                            if (spotCd != null) {
                                (activity as? BaseActivity)?.logScreenView(
                                    "spot_detail_map_" + spotCd,
                                    "spot_detail_map"
                                )
                            }
                        }

                        // In one of these three activities the map opens as a floating view and
                        // the URL isn't loaded; in any other activity the URL keeps going through
                        // the checks below.
                        if (activity is HomeActivity) {
                            (activity as HomeActivity).showFloatingMap(url)
                            return true
                        } else if (activity is CommonWebViewActivity) {
                            (activity as CommonWebViewActivity).showFloatingMap(url)
                            return true
                        } else if (activity is CommonWebViewWithHeaderActivity) {
                            (activity as CommonWebViewWithHeaderActivity).showFloatingMap(url)
                            return true
                        }
                    }

                    // Category links open area selection instead, and isForceReload makes onResume
                    // reload this page once the user returns.
                    if (urlBody.endsWith("/category")) {
                        isForceReload = true

                        val intent = Intent(activity, SelectAreaActivity::class.java)
                        activity?.startActivity(intent)
                        return true
                    }

                    // Card registration opens the native card screen with the session_id and
                    // ticket_id query values, which are null when absent.
                    if (urlBody.endsWith("/mypage/credit")) { // カード登録画面
                        // パラメータの取得
                        val uri = Uri.parse(url)
                        val sessionId = uri.getQueryParameter("session_id")
                        val ticketId = uri.getQueryParameter("ticket_id")

                        // カード情報登録画面を開く
                        val intent = Intent(activity, CreditCardInfoActivity::class.java)
                        intent.putExtra("session_id", sessionId)
                        intent.putExtra("ticket_id", ticketId)
                        // Set on the CreditCardInfoFragment class before the screen starts, so the
                        // new fragment can reach this one.
                        CreditCardInfoFragment.mListener = this@BaseWebViewFragment
                        activity?.startActivity(intent)

                        return true
                    }

                    // Purchase-complete pages in a header activity lose the up button, back
                    // handling and pull-to-refresh. The URL still continues through the checks
                    // below, and onResume repeats these steps.
                    if (urlBody.startsWith(CommonConst.webViewBaseUrl + "/ticket/purchase/complete") || urlBody.startsWith(
                            CommonConst.webViewBaseUrl + "/product/purchase/complete"
                        )
                    ) {
                        if (activity is CommonWebViewWithHeaderActivity) {
                            (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(
                                false
                            )
                            (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(
                                false
                            )
                            isBack = false
                            mSwipeRefreshLayout?.setOnRefreshListener(null)
                        }
                    }

                    // アプリ内のページを開く
                    if (urlBody.startsWith(CommonConst.webViewBaseUrl + "/app_page")) {
                        // パラメータの取得
                        val uri = Uri.parse(url)
                        // Known page values open a native screen and consume the URL; login_f=1 on
                        // the account page adds a boolean login_f extra.
                        val page = uri.getQueryParameter("page")
                        val loginF = uri.getQueryParameter("login_f")
                        page?.let {
                            when (it) {
                                "mypage_account" -> {
                                    val intent = Intent(activity, EditProfileActivity::class.java)
                                    if (loginF == "1") {
                                        intent.putExtra("login_f", true)
                                    }
                                    activity?.startActivity(intent)
                                    return true
                                }
                                "campaign_list_open" -> {
                                    val intent =
                                        Intent(activity, CampaignListLinkActivity::class.java)
                                    intent.putExtra("selected_index", 0)
                                    activity?.startActivity(intent)
                                    return true
                                }
                                "campaign_list_end" -> {
                                    val intent =
                                        Intent(activity, CampaignListLinkActivity::class.java)
                                    intent.putExtra("selected_index", 1)
                                    activity?.startActivity(intent)
                                    return true
                                }
                                "notice_detail" -> {
                                    val noticeId = uri.getQueryParameter("id")

                                    val intent = Intent(activity, NewsDetailActivity::class.java)
                                    intent.putExtra("news_id", noticeId)
                                    activity?.startActivity(intent)
                                    return true
                                }
                            }
                        }
                        // An unknown or missing page value shows the login confirmation, and then
                        // the URL continues through the checks below.
                        if (activity is BaseActivity) {
                            CommonUtility.showLoginConfirm(activity as BaseActivity)
                        }
                    }

                    // This fixed external site opens through ACTION_VIEW instead of loading here;
                    // the method then reaches the final return true.
                    if (urlBody == "https://condo-pay.com") { // コンドペイへ
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    } else if (urlBody == CommonConst.webViewBaseUrl + "/webview/purchased") { // 購入済みチケット一覧
                        // With a param query, the tapped URL loads here as it is, after the close
                        // button is shown (when isClose is false) and the WebView is marked
                        // initialised. Without param, the fixed URL below is loaded instead.
                        val paramText = Uri.parse(url).getQueryParameter("param")
                        if (paramText != null) {
                            if (!isClose) {
                                (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(
                                    false
                                )
                                (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(
                                    false
                                )
                                mCloseView?.visibility = View.VISIBLE
                            }
                            isBrawser = true
                            isInit = true

                            return false
                        }

                        // Without param, the tapped URL isn't loaded. load() opens PURCHASED_URL
                        // with the parameters from CommonUtility.getWebViewParam, and the tap is
                        // consumed by the return true at the end.
                        load("${CommonConst.PURCHASED_URL}?${CommonUtility.getWebViewParam(
                            requireContext()
                        )}")
                    } else if (urlBody == CommonConst.webViewBaseUrl + "/webview/purchasedproduct") { // ご購入履歴
                        // Same pattern as the purchased list, adding the purchase-history title
                        // and a mypage_item screen view.
                        val paramText = Uri.parse(url).getQueryParameter("param")
                        if (paramText != null) {
                            if (!isClose) {
                                (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(
                                    false
                                )
                                (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(
                                    false
                                )
                                mCloseView?.visibility = View.VISIBLE
                            }
                            isBrawser = true
                            isInit = true

                            if (activity is CommonWebViewWithHeaderActivity) {
                                (activity as CommonWebViewWithHeaderActivity).setTitle(getString(R.string.mypage_purchase_history))
                            }
                            (activity as? BaseActivity)?.logScreenView("mypage_item")

                            return false
                        }

                        load("${CommonConst.PURCHASED_HISTORLY_URL}?${CommonUtility.getWebViewParam(
                            requireContext()
                        )}")
                    } else {
                        // In a header activity, links to the ticket or purchase tabs go back to
                        // the home screen on that tab; returning false lets this WebView load the
                        // link as well.
                        if (activity is CommonWebViewWithHeaderActivity) { // from タブ
                            if (urlBody.startsWith(CommonConst.webViewBaseUrl + "/webview/ticket")) { // チケットタブ
                                backToHome(CommonUtility.getTabIndex("ticket_list"))
                                return false
                            } else if (urlBody.startsWith(CommonConst.webViewBaseUrl + "/webview/product")) { // ご購入タブ
                                backToHome(CommonUtility.getTabIndex("item_list"))
                                return false
                            }
                        }

                        // If isSkipEnquete is set, member enquete links load here. Otherwise a
                        // signed-in user gets them in a new header screen that keeps this screen's
                        // title and has close off, and a guest sees the login confirmation.
                        if (urlBody.startsWith("https://www.samplesite.example/enquete/member/input/")) {
                            if (isSkipEnquete) {
                                return false
                            }

                            if (CommonUtility.isLogin(requireContext())) {
                                val intent =
                                    Intent(activity, CommonWebViewWithHeaderActivity::class.java)
                                intent.putExtra("enquete", true)
                                intent.putExtra("close", false)
                                intent.putExtra("url", url)
                                intent.putExtra(
                                    "title",
                                    (this@BaseWebViewFragment as? CommonWebViewWithHeaderFragment)?.getTitle()
                                )
                                activity?.startActivity(intent)
                                return true
                            }

                            CommonUtility.showLoginConfirm(activity as BaseActivity, false)
                            return true
                        }

                        // Once the first page has loaded, links open in a new
                        // CommonWebViewWithHeaderActivity rather than here. The title extra
                        // depends on the path, and paths without a rule get no title.
                        if (isBrawser && isInit && !isSkipNextView) {
                            val intent =
                                Intent(activity, CommonWebViewWithHeaderActivity::class.java)
                            intent.putExtra("url", url)

                            if (urlBody.startsWith(CommonConst.webViewBaseUrl + "/ticket/detail")) {
                                intent.putExtra(
                                    "title",
                                    getString(R.string.ticket_info_title)
                                )
                            } else if (urlBody.startsWith(CommonConst.webViewBaseUrl + "/ticket/purchase/")) {
                                intent.putExtra(
                                    "title",
                                    getString(R.string.ticket_purchase_title)
                                )
                            } else if (urlBody.startsWith(CommonConst.webViewBaseUrl + "/webview/purchased")) {
                                intent.putExtra("title", getString(R.string.ticket_title))
                            } else if (urlBody.startsWith(CommonConst.webViewBaseUrl + "/product/detail")) {
                                // The product title comes from ProductModel asynchronously, so the
                                // screen starts inside the callback and the tap is consumed at
                                // once. A missing product_id is sent as an empty string.
                                val productId = Uri.parse(url).getQueryParameter("product_id") ?: ""
                                ProductModel.getInstance()
                                    .getProductTitle(
                                        requireContext(),
                                        productId
                                    ) { title ->
                                        intent.putExtra("title", title)
                                        activity?.startActivity(intent)
                                    }

                                return true
                            } else if (urlBody.startsWith(CommonConst.webViewBaseUrl + "/product/purchase/complete")) {
                                intent.putExtra(
                                    "title",
                                    getString(R.string.product_complete)
                                )
                            } else if (urlBody.startsWith(CommonConst.webViewBaseUrl + "/product/purchase")) {
                                // Reached only when the complete prefix above didn't match, since
                                // both share this start; the new screen keeps the current header
                                // title, or an empty one.
                                intent.putExtra(
                                    "title",
                                    if (activity is CommonWebViewWithHeaderActivity) ((activity as CommonWebViewWithHeaderActivity).getCurrentTitle()
                                        ?: "") else ""
                                )
                            } else if (urlBody.startsWith(CommonConst.webViewBaseUrl + "/webview/review/detail")) {
                                // Review detail screens open with close set to false.
                                intent.putExtra("close", false)
                            }

                            activity?.startActivity(intent)

                            return true
                        } else {
                            // Otherwise the link loads here. In a header activity, a
                            // purchase-complete page locks the screen (no up button, close view,
                            // back handling or refresh, and isClose false), and a tab URL just
                            // finishes the activity.
                            if (activity is CommonWebViewWithHeaderActivity) {
                                if (urlBody.startsWith(CommonConst.webViewBaseUrl + "/ticket/purchase/complete") ||
                                    urlBody.startsWith(CommonConst.webViewBaseUrl + "/product/purchase/complete")
                                ) {
                                    (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(
                                        false
                                    )
                                    (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(
                                        false
                                    )
                                    mCloseView?.visibility = View.GONE
                                    isBack = false
                                    isClose = false
                                    mSwipeRefreshLayout?.setOnRefreshListener(null)
                                } else if (urlBody.startsWith(CommonConst.webViewBaseUrl + "/webview/ticket") ||
                                    urlBody.startsWith(CommonConst.webViewBaseUrl + "/webview/product")
                                ) {
                                    activity?.finish()
                                }
                            }
                            return false
                        }
                    }

                    // Reached after the purchased-list branches call load() and after the external
                    // site launch; the tapped URL itself isn't loaded.
                    return true
                } else {
                    // Non-http schemes such as tel: or mailto: go to an external app, and a
                    // generic error shows if none can take them. The WebView never loads them.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    } catch (ignore: Exception) {
                        showMessage(getString(R.string.other_error))
                    }

                    return true
                }
            }

            private fun onLoadIntentSchemeUrl(request: WebResourceRequest) {
                val parsedIntent = try {
                    Intent.parseUri(request.url.toString(), Intent.URI_INTENT_SCHEME)
                } catch (ex: URISyntaxException) {
                    return
                } ?: return

                // The intent is cut down to a browsable link: BROWSABLE category, no explicit
                // component or selector, and no URI permission grant flags. The system then picks
                // the target from action, data and category alone.
                parsedIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                parsedIntent.component = null
                parsedIntent.selector = null
                parsedIntent.flags = parsedIntent.flags and (
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                    ).inv()

                // A null resolveActivity result means no match, and then nothing starts.
                val resolveInfo =
                    activity?.packageManager?.resolveActivity(parsedIntent, 1 shl 16)
                if (resolveInfo != null) {
                    startActivity(parsedIntent)
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                super.onReceivedSslError(view, handler, error)
            }

            // Runs at every page start, including pages loaded in place. The product
            // purchase-complete page sets its title here, before its content arrives, and the
            // overlay goes up.
            override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(webView, url, favicon)
                if (url?.startsWith(CommonConst.webViewBaseUrl + "/product/purchase/complete") == true) {
                    if (activity is CommonWebViewWithHeaderActivity) {
                        (activity as CommonWebViewWithHeaderActivity).setTitle(getString(R.string.product_complete))
                    }
                }
                startIndicator() // 開始時にindicator起動
            }

            // Steps run in this order: history clearing, the social-login branch that returns
            // early, coupon titles, isInit, page edits, Braze events, overlay removal, and finally
            // the didFinishFunc and onPageFinished hooks.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                // Clearing after the load finishes keeps the page just loaded as the only history
                // entry, so back doesn't return to the page from before the reload.
                if (isClearHistory) {
                    mWebView?.clearHistory()
                    isClearHistory = false
                }

                // The social login result page carries its JSON in the body. This branch returns
                // early, so isInit, stopIndicator, didFinishFunc and the subclass hook don't run
                // for it.
                if (url?.startsWith(CommonConst.baseUrl + "/api/member/login/social/") == true ||
                    url?.startsWith(CommonConst.realBaseUrl + "/api/member/login/social/") == true
                ) {
                    showProgress()

                    // evaluateJavascript hands back the body HTML as a quoted, escaped JSON string
                    // literal, and the steps below turn it back into plain JSON.
                    view?.evaluateJavascript("document.getElementsByTagName('body')[0].innerHTML;") {
                        try {
                            dismissProgress()

                            // The quotes are trimmed and \" becomes a plain quote. A doubled
                            // backslash is collapsed by URL-encoding, swapping %5C%5C for %5C,
                            // then decoding. A result of "{\"a\":\"x\\/y\"}" ends as {"a":"x\/y"}.
                            val value = it.removeSuffix("\"").removePrefix("\"")
                            val data = URLEncoder.encode(
                                value.replace("\\\"", "\""),
                                StandardCharsets.UTF_8.name()
                            )
                            val json = URLDecoder.decode(
                                data.replace(
                                    "%5C%5C",
                                    "%5C",
                                    true
                                ), StandardCharsets.UTF_8.name()
                            )
                            val jsonObject = JSONObject(json)

                            // A non-empty error array is shown through showErrorMessage and ends
                            // handling. Each entry needs error_column, error_cd and error_msg, or
                            // the parse throws into the generic error below.
                            if (jsonObject.has("error")) {
                                val errorList = arrayListOf<Error>()
                                val errorArray = jsonObject.getJSONArray("error")
                                val errorCount = errorArray.length()
                                for (i in 0 until errorCount) {
                                    val errorObject = errorArray.getJSONObject(i)
                                    val error = Error(
                                        errorObject.getString("error_column"),
                                        errorObject.getString("error_cd"),
                                        errorObject.getString("error_msg")
                                    )
                                    errorList.add(error)
                                }

                                if (errorList.isNotEmpty()) {
                                    showErrorMessage(errorList) {
                                    }
                                    return@evaluateJavascript
                                }
                            }

                            // An info object stores the member id, nick name, lets id and image
                            // URL through CommonUtility. It logs access when checkLastLogin
                            // allows, then fetches common info, whose result goes to
                            // OnPageFinishedResultHandler.
                            if (jsonObject.has("info")) {
                                val infoObject = jsonObject.getJSONObject("info")
                                CommonUtility.setMemberId(
                                    requireContext(),
                                    infoObject.getInt("member_id")
                                )
                                CommonUtility.setNickName(
                                    requireContext(),
                                    infoObject.getString("nick_name") ?: ""
                                )
                                CommonUtility.setLetsId(
                                    requireContext(),
                                    infoObject.getString("lets_id") ?: ""
                                )
                                CommonUtility.setImageUrl(
                                    requireContext(),
                                    infoObject.getString("image_url") ?: ""
                                )

                                // An access-log failure is ignored so it can't stop the login.
                                try {
                                    if (CommonUtility.checkLastLogin(requireContext())) {
                                        AccessLogModel.instance.log(requireContext())
                                    }
                                } catch (ignore: Exception) {
                                }

                                MemberModel.instance.getCommonInfo(
                                    requireContext(),
                                    OnPageFinishedResultHandler(this@BaseWebViewFragment)
                                )
                                return@evaluateJavascript
                            }

                            // Neither error nor info, or any parse failure, shows the generic
                            // error.
                            showMessage(getString(R.string.other_error)) {
                            }
                        } catch (ignore: Exception) {
                            showMessage(getString(R.string.other_error)) {
                            }
                        }
                    }

                    return
                }

                // Coupon detail pages get their header title from the page's getTitle() function,
                // polled after a delay.
                if (url?.startsWith(CommonConst.webViewBaseUrl + "/webview/coupondetail/") == true) {
                    getCouponDetailTitle(0)
                }

                // From here on, tapped links may open in new screens; see the isBrawser check in
                // handleOverrideUrlLoading.
                isInit = true
                mWebView?.requestFocus(View.FOCUS_DOWN)

                // Each class in mRemoveClasses is removed with its own script call, and the result
                // is ignored.
                mRemoveClasses?.let {
                    for (p in it.indices) {
                        val className = it[p]
                        val cutStr = "jQuery('.$className').remove();"
                        view?.evaluateJavascript(cutStr) {
                            // nop
                        }
                    }
                }

                // On http(s) pages whose host ends with the site's domain, the top padding of the
                // page wrapper and body is forced to 0. An unparsable URL yields a null host and
                // skips this.
                if (url?.startsWith("http://") == true || url?.startsWith("https://") == true) {
                    if (runCatching { URI(url).host }.getOrNull()?.endsWith("samplesite.example") == true) {
                        view?.evaluateJavascript("jQuery('.page_wrapper').css({'cssText': 'padding-top: 0px !important;'});") {
                            // nop
                        }
                        view?.evaluateJavascript("jQuery('body').css({'cssText': 'padding-top: 0px !important;'});") {
                            // nop
                        }
                    }
                }

                // Ticket input pages expose data through lets_view_app_ticket_input(), and the
                // returned JSON object becomes the properties of a Braze custom event. A result
                // that isn't an object fails JSONObject parsing, and nothing is logged.
                if (url?.startsWith(CommonConst.TICKET_PURCHASED_INPUT_URL) == true) {
                    view?.evaluateJavascript("lets_view_app_ticket_input();") {
                        try {
                            val obj = JSONObject(it)
                            val map = JsonUtils.convertJSONObjectToMap(obj)
                            val prop = BrazeProperties()
                            map.forEach { (key, value) -> prop.addProperty(key, value) }
                            Braze.getInstance(requireContext())
                                .logCustomEvent("lets_view_app_ticket_input", prop)
                        } catch (ignore: Exception) {
                        }
                    }
                }

                // On purchase completion, the result of the page's
                // lets_view_app_ticket_purchased() drives a Braze purchase.
                if (url?.startsWith(CommonConst.TICKET_PURCHASED_COMPLETE_URL) == true) {
                    view?.evaluateJavascript("lets_view_app_ticket_purchased();") {
                        try {
                            val obj = JSONObject(it)

                            val prop = BrazeProperties()
                            val map = JsonUtils.convertJSONObjectToMap(obj)
                            // productId, currencyCode, price and quantity become logPurchase
                            // arguments, so they are left out of the extra properties.
                            map.forEach { (key, value) ->
                                if (key == "productId"
                                    || key == "currencyCode"
                                    || key == "price"
                                    || key == "quantity"
                                ) {
                                } else {
                                    prop.addProperty(key, value)
                                }
                            }
                            // price starts at -1, so a missing or unparsable price skips
                            // logPurchase. Parsing uses the default locale's NumberFormat, and
                            // toInt drops any fraction (1500.9 gives 1500). quantity must also
                            // parse as an Int, or the purchase isn't logged.
                            var price = -1
                            try {
                                val numberFormat = NumberFormat.getInstance()
                                price = numberFormat.parse(obj.get("price").toString())
                                    .toInt()
                            } catch (ignore: Exception) {
                            }
                            if (0 <= price) {
                                try {
                                    Braze.getInstance(requireContext())
                                        .logPurchase(
                                            obj.get("productId").toString(),
                                            obj.get("currencyCode").toString(),
                                            BigDecimal.valueOf(price.toLong()),
                                            obj.get("quantity").toString().toInt(),
                                            prop
                                        )
                                } catch (ignore: Exception) {
                                }
                            }
                        } catch (ignore: Exception) {
                        }
                    }
                }

                // Same as the ticket input event, for store products, with their own page function
                // and event name.
                if (url?.startsWith(CommonConst.PRODUCT_PURCHASED_INPUT_URL) == true) {
                    view?.evaluateJavascript("lets_view_app_store_input();") {
                        try {
                            val obj = JSONObject(it)
                            val map = JsonUtils.convertJSONObjectToMap(obj)
                            val prop = BrazeProperties()
                            map.forEach { (key, value) -> prop.addProperty(key, value) }
                            Braze.getInstance(requireContext())
                                .logCustomEvent("lets_view_app_store_input", prop)
                        } catch (ignore: Exception) {
                        }
                    }
                }

                // Same purchase logging as for tickets, using lets_view_app_store_purchased().
                if (url?.startsWith(CommonConst.PRODUCT_PURCHASED_COMPLETE_URL) == true) {
                    view?.evaluateJavascript("lets_view_app_store_purchased();") {
                        try {
                            val obj = JSONObject(it)

                            val prop = BrazeProperties()
                            val map = JsonUtils.convertJSONObjectToMap(obj)
                            map.forEach { (key, value) ->
                                if (key == "productId"
                                    || key == "currencyCode"
                                    || key == "price"
                                    || key == "quantity"
                                ) {
                                } else {
                                    prop.addProperty(key, value)
                                }
                            }

                            var price = -1
                            try {
                                val numberFormat = NumberFormat.getInstance()
                                price = numberFormat.parse(obj.get("price").toString())
                                    .toInt()
                            } catch (ignore: Exception) {
                            }
                            if (0 <= price) {
                                try {
                                    Braze.getInstance(requireContext())
                                        .logPurchase(
                                            obj.get("productId").toString(),
                                            obj.get("currencyCode").toString(),
                                            BigDecimal.valueOf(price.toLong()),
                                            obj.get("quantity").toString().toInt(),
                                            prop
                                        )
                                } catch (ignore: Exception) {
                                }
                            }
                        } catch (ignore: Exception) {
                        }
                    }
                }

                // The overlay comes off once the page scripts are started, not once they finish,
                // because evaluateJavascript returns at once.
                stopIndicator() // 終了時にindicator終了

                // didFinishFunc fires only for exact matches in mCallbackFinishUrls, while the
                // hook below fires for every page outside the social-login case.
                if (url != null && mCallbackFinishUrls?.contains(url) == true) {
                    didFinishFunc(url)
                }

                this@BaseWebViewFragment.onPageFinished(url)
            }

            fun getProductTitle(count: Int) {
                if (count > 3) {
                    if (activity is CommonWebViewWithHeaderActivity) {
                        (activity as CommonWebViewWithHeaderActivity).setTitle("")
                    }
                    return
                }
                Handler(Looper.getMainLooper()).postDelayed(300) {
                    mWebView?.evaluateJavascript("getProductTitle();") {
                        if (activity is CommonWebViewWithHeaderActivity) {
                            val result = Pattern.compile("^\"")
                                .matcher(it).replaceAll("")
                                .replace(Regex("\"$"), "")
                            if (result == "null" || result == "") {
                                getProductTitle(count + 1)
                            } else {
                                (activity as CommonWebViewWithHeaderActivity).setTitle(result)
                            }
                        }
                    }
                }
            }

            // Polls the page's getTitle() up to four times, 300 ms apart. With count 0 to 3 a try
            // runs, and an empty or null result calls again with count+1; count 4 sets an empty
            // title. A title that never arrives leaves the header blank after about 1.2 s.
            fun getCouponDetailTitle(count: Int) {
                if (count > 3) {
                    if (activity is CommonWebViewWithHeaderActivity) {
                        (activity as CommonWebViewWithHeaderActivity).setTitle("")
                    }
                    return
                }
                Handler(Looper.getMainLooper()).postDelayed(300) {
                    mWebView?.evaluateJavascript("getTitle();") {
                        if (activity is CommonWebViewWithHeaderActivity) {
                            // The script result is a JSON literal, so the surrounding quotes are
                            // stripped ("Sale" becomes Sale). A null or undefined result comes
                            // back as the text null.
                            val result = Pattern.compile("^\"")
                                .matcher(it).replaceAll("")
                                .replace(Regex("\"$"), "")
                            if (result == "null" || result == "") {
                                getCouponDetailTitle(count + 1)
                            } else {
                                (activity as CommonWebViewWithHeaderActivity).setTitle(result)
                            }
                        }
                    }
                }
            }
        })

        // The page's alert()/confirm() messages and the file chooser are handled there.
        mWebView!!.setWebChromeClient(BaseWebViewChromeClient(this))

        // Cookieを有効化する
        CookieManager.getInstance().setAcceptCookie(true)
        // Third-party cookies are enabled per WebView, so this must follow the mWebView
        // assignment; flush then writes the cookie state to storage.
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true)
        CookieManager.getInstance().flush()

        isClearHistory = false

        // プログレスバーの準備
        val progressBar =
            RelativeLayout(context).apply {
                // A white container with its spinner centred both ways; while isBlindfolded is
                // true it is laid over the page, hiding partial rendering.
                setBackgroundColor(Color.WHITE)
                val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1)
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1)
                this.addView(ProgressBar(context), layoutParams)
            }
        mBlindfolded = progressBar
    }

    /**
     * On a purchase-complete page, the locked header state is applied again and the method
     * returns. A pending isForceReload therefore stays set until a later resume on another page.
     */
    override fun onResume() {
        super.onResume()

        if (mWebView?.url?.startsWith(CommonConst.webViewBaseUrl + "/ticket/purchase/complete") == true
            || mWebView?.url?.startsWith(CommonConst.webViewBaseUrl + "/product/purchase/complete") == true
        ) {
            if (activity is CommonWebViewWithHeaderActivity) {
                (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(false)
                (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
                isBack = false
                mSwipeRefreshLayout?.setOnRefreshListener(null)
            }
            return
        }

        // Cleared before reloading so the reload happens once per return from area selection.
        if (isForceReload) {
            isForceReload = false
            webViewReload()
        }
    }

    /**
     * Loads a URL chosen by the app rather than a tapped link. It first decides whether the white
     * overlay shows during the load, then logs a screen view.
     */
    open fun load(url: String) {
        isBlindfolded =
            !(url.startsWith(CommonConst.HOME_ARTICLE_DETAIL_BASE_URL) || url.startsWith("https://www.samplesite.example/feature/"))
        mWebView?.loadUrl(url)
        // Only loads started here are tracked; links that load in place after a tap are not.
        track(url)
    }

    /**
     * Loads HTML with an empty base URL and default encoding; no overlay decision or tracking
     * happens.
     */
    open fun loadData(html: String) {
        mWebView?.loadDataWithBaseURL("", html, "text/html", null, "")
    }

    /**
     * Logs a screen view for detail pages, naming it from the id query parameter; event detail
     * with event_cd=12 logs event_detail_12. A missing id puts the text null into the name.
     */
    fun track(url: String) {
        if (url.startsWith(CommonConst.webViewBaseUrl + "/webview/event/detail")) {
            val eventCd = Uri.parse(url).getQueryParameter("event_cd")
            (activity as? BaseActivity)?.logScreenView("event_detail_" + eventCd, "event_detail")
        } else if (url.startsWith(CommonConst.webViewBaseUrl + "/webview/spot/detail")) {
            val spotCd = Uri.parse(url).getQueryParameter("spot_cd")
            (activity as? BaseActivity)?.logScreenView("spot_detail_" + spotCd, "spot_detail")
        } else if (url.startsWith(CommonConst.webViewBaseUrl + "/webview/coupondetail")) {
            val couponId = Uri.parse(url).getQueryParameter("coupon_id")
            (activity as? BaseActivity)?.logScreenView("coupon_detail_" + couponId, "coupon_detail")
        } else if (url.startsWith(CommonConst.webViewBaseUrl + "/webview/campaign")) {
            val campaignId = Uri.parse(url).getQueryParameter("campaign_id")
            (activity as? BaseActivity)?.logScreenView(
                "campaign_detail_" + campaignId,
                "campaign_detail"
            )
        } else if (url.startsWith(CommonConst.PURCHASED_URL) ||
            url.startsWith(CommonConst.PURCHASED_HISTORLY_URL) ||
            url.startsWith(CommonConst.ENTRY_CAMPAIGN_URL) ||
            url.startsWith(CommonConst.SUPPORT_URL) ||
            url.startsWith(CommonConst.HELP_URL) ||
            url.startsWith(CommonConst.RULE_URL) ||
            url.startsWith(CommonConst.TOKUSHOUHOU_URL) ||
            url.startsWith(CommonConst.PRIVACY_POLICY_URL)
        ) {
            // nop
        } else {
            // Other URLs count as an article only with exactly two path segments, the first being
            // article: /article/345 logs article_detail_345, while /article/345/x logs nothing.
            val paths = Uri.parse(url).getPathSegments()
            if (paths.size == 2 && paths[0] == "article") {
                (activity as? BaseActivity)?.logScreenView(
                    "article_detail_" + paths[1],
                    "article_detail"
                )
            }
        }
    }

    /**
     * Hook called at the end of every handled page finish; it does nothing by default.
     */
    open fun onPageFinished(url: String?) {
    }

    /**
     * Called for each finished URL that matches mCallbackFinishUrls exactly.
     */
    abstract fun didFinishFunc(url: String)

    // indicator
    fun startIndicator() {
        // Runs on the main dispatcher through GlobalScope, which isn't bound to the fragment's
        // lifecycle, so views are reached only through the nullable fields.
        GlobalScope.launch(Dispatchers.Main) {
            // Stops the pull-to-refresh spinner as soon as loading starts; the overlay, when used,
            // shows progress instead.
            mSwipeRefreshLayout?.isRefreshing = false

            try {
                // Removing first keeps the overlay from being added twice, since addView throws
                // for a view that already has a parent. removeView of a view that isn't a child
                // does nothing.
                mWebView?.removeView(mBlindfolded)
            } catch (ignore: Exception) {
            }

            if (isBlindfolded) {
                try {
                    val layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    mWebView?.addView(mBlindfolded, layoutParams)
                } catch (ignore: Exception) {
                }
            }
        }
    }

    fun stopIndicator() {
        GlobalScope.launch(Dispatchers.Main) {
            mSwipeRefreshLayout?.isRefreshing = false
            // After a webViewReload, the saved scroll position is restored one second later, and
            // the overlay stays until then.
            if (mReloadPos > 0) {
                delay(1000)
                mWebView?.scrollTo(0, mReloadPos)
                mReloadPos = 0
            }
            mWebView?.removeView(mBlindfolded)
        }
    }

    /**
     * Reloads the current page with a fresh param value. If the WebView has history it steps back
     * and then loads the URL; otherwise it loads the URL and asks onPageFinished to clear the
     * history.
     */
    override fun webViewReload() {
        val urlStr = mWebView?.url ?: ""
        // Only an existing param query is replaced: ...?a=1&param=old becomes
        // ...?a=1&param=<current value>. A URL without param reloads unchanged.
        val uri = Uri.parse(urlStr).addUriParameter(
            "param",
            CommonUtility.getWebViewParamValue(requireContext())
        )
        val url = uri.toString()
        // Saved so stopIndicator can scroll back after the reload.
        mReloadPos = mWebView?.scrollY ?: 0

        if (mWebView?.canGoBack() == true) // back出来るなら戻る
        {
            mWebView?.goBack()
            mWebView?.loadUrl(url)
        } else {
            mWebView?.loadUrl(url)
            isClearHistory = true
        }
    }

    /**
     * Listener entry point that simply calls load, so the overlay and tracking rules apply.
     */
    override fun webViewLoad(urlStr: String) {
        load(urlStr)
    }

    /**
     * Shows the toast after delay ms on a new main-thread scope not tied to the fragment. If the
     * fragment has no context by then, nothing shows.
     */
    override fun showToast(message: String, delay: Long) {
        CoroutineScope(Dispatchers.Main).launch {
            delay(delay)
            context?.let {
                Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // 既存のパラメータのみ値を置き換える（末尾に付け直す）
    fun Uri.addUriParameter(key: String, newValue: String): Uri {
        // Set once the key is seen; the key is then appended last with newValue.
        var exist = false
        // A set of names, so a repeated parameter is rebuilt once, keeping only its first value.
        val params = queryParameterNames
        // The query is rebuilt from scratch. Other names keep their first value in their original
        // order, and the key, if present, moves to the end: a=1&param=x&b=2 with newValue y gives
        // a=1&b=2&param=y. Without param in the query, nothing is added.
        val newUri =
            buildUpon().clearQuery().apply {
                for (param in params) {
                    if (param == key) {
                        exist = true
                        continue
                    }
                    appendQueryParameter(param, if (param == key) newValue else getQueryParameter(param))
                }
                if (exist) appendQueryParameter(key, newValue)
            }.build()

        return newUri
    }

    /**
     * Called for a page's file input. It stores the WebView's callback on the BaseActivity and
     * asks CameraManager for permissions before opening the chooser.
     */
    internal fun showFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ) {
        // Any earlier unanswered callback is answered with null first, so only one chooser
        // callback is pending. The cast throws outside a BaseActivity.
        val activity = (activity as BaseActivity).also {
            it.mFilePathCallback?.onReceiveValue(null)
            it.mFilePathCallback = filePathCallback
        }
        CameraManager.checkPermissions(activity) { granted ->
            if (granted) {
                // The chooser's answer (request code 8000) reaches BaseActivity.onActivityResult,
                // which hands it to the stored callback.
                FileChooserPermissionCallback(
                    fileChooserParams,
                    this@BaseWebViewFragment,
                    Ref.ObjectRef<BaseActivity>().apply { element = activity }
                ).invoke(true)
            } else {
                // Denied permissions answer the page with null, ending its file request with no
                // files, and the stored callback is dropped.
                activity.mFilePathCallback?.onReceiveValue(null)
                activity.mFilePathCallback = null
            }
        }
    }
}

// delayをつけてToastを表示する
suspend fun BaseWebViewFragment.showToastAfterDelay(delayMillis: Long, message: String) {
    // Suspends the calling coroutine, then calls showToast with only the message, on whatever
    // dispatcher the caller uses.
    delay(delayMillis)
    showToast(message)
}
