/*
 * Handles JavaScript alert, confirm and file-chooser requests from a page shown in a
 * BaseWebViewFragment, and turns prefixed alert strings such as "[toast]", "[webview]" or "[MRC]"
 * into native actions: opening screens, logging analytics, changing the header or showing dialogs.
 * onJsAlert tests prefixes in a fixed order and calls checkTrack on most payloads, which strips an
 * optional leading "track=…&" part and logs it as a click event. Most alert paths end by
 * cancelling the JsResult so the page script resumes. Paths that show a dialog hand the JsResult
 * to a callback object and return without cancelling it.
 */
package jp.meltara.base

import android.content.Intent
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import jp.meltara.R
import jp.meltara.api.TrackModel
import jp.meltara.card.CreditCardInfoActivity
import jp.meltara.card.CreditCardInfoFragment
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.common.CommonWebViewActivity
import jp.meltara.common.CommonWebViewWithHeaderActivity
import jp.meltara.common.CommonWebViewWithHeaderFragment
import jp.meltara.henai.PostReviewActivity
import jp.meltara.home.CouponFragment
import jp.meltara.login.MemberRegistCompleteActivity
import jp.meltara.mypage.EditTelFragment
import kotlin.jvm.internal.Ref

/**
 * The fragment is the single host for every action. Its activity is looked up on each message, so
 * after detachment the activity is null and the safe-cast branches do nothing.
 */
class BaseWebViewChromeClient(private val webFragment: BaseWebViewFragment) : WebChromeClient() {
    /**
     * Returning true on every path keeps the WebView from showing its own alert dialog. Branch
     * order matters because the first matching prefix wins. "[toast]browser_back",
     * "[toast]nologin" and "[toast]map" must stay above the generic "[toast]" branch, or they
     * would be shown as plain toasts. "[webview_coupon]" does not collide with "[webview]",
     * because its eighth character is "_" and not "]".
     */
    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        when {
            message?.startsWith("[toast]browser_back") == true -> {
                webFragment.activity?.finish()
            }

            message?.startsWith("[share]") == true -> {
                val msg = checkTrack(message.removePrefix("[share]"))
                CommonUtility.showShare(webFragment.activity as BaseActivity, msg)
                (webFragment.activity as? BaseActivity)?.logScreenView("share")
            }

            message?.startsWith("[toast]nologin") == true -> {
                CommonUtility.showLoginConfirm(webFragment.activity as BaseActivity, false)
            }

            // A "[toast]map" message is swallowed here, with no toast and no action, and only
            // reaches the final cancel.
            message?.startsWith("[toast]map") == true -> {
            }

            message?.startsWith("[toast]") == true -> {
                webFragment.showToast(checkTrack(message.removePrefix("[toast]")))
            }

            message?.startsWith("[overlay]") == true -> {
                val url = checkTrack(message.removePrefix("[overlay]"))
                val intent = Intent(webFragment.activity, CommonWebViewWithHeaderActivity::class.java)
                intent.putExtra("url", url)
                webFragment.activity?.startActivity(intent)
            }

            message?.startsWith("[webview]") == true -> {
                val url = checkTrack(message.removePrefix("[webview]"))
                val intent = Intent(webFragment.activity, CommonWebViewActivity::class.java)
                intent.putExtra("url", url.toString())
                webFragment.activity?.startActivity(intent)
            }

            message?.startsWith("[webview_coupon]") == true -> {
                try {
                    if (!webFragment.isDetached) {
                        // The scroll position is recorded only while mReloadPos is still 0, so the
                        // first coupon opened keeps its position and later ones do not overwrite
                        // it.
                        if (CouponFragment.mReloadPos == 0) CouponFragment.mReloadPos = webFragment.mWebView?.scrollY ?: 0
                        val url = checkTrack(message.removePrefix("[webview_coupon]"))
                        val intent = Intent(webFragment.activity, CommonWebViewWithHeaderActivity::class.java)
                        intent.putExtra("title", "")
                        intent.putExtra("url", url)
                        intent.putExtra("close", false)
                        // This picks how the opened screen navigates back. A CouponFragment host,
                        // or a host activity already in back-target mode, clears isBackTarget. It
                        // then forwards back-target mode if the activity is in it, and otherwise
                        // the coupon_list tab index. A header fragment with a tab index of 0 or
                        // more also gets the coupon_list tab. Any other host sets isBackTarget and
                        // starts the child in back-target mode.
                        if (webFragment is CouponFragment || (webFragment.activity as? CommonWebViewWithHeaderActivity)?.isBackTargetMode == true) {
                            (webFragment.activity as? BaseActivity)?.isBackTarget = false
                            if ((webFragment.activity as? CommonWebViewWithHeaderActivity)?.isBackTargetMode == true) {
                                intent.putExtra("isBackTargetMode", true)
                            } else {
                                intent.putExtra("backTabIndex", CommonUtility.getTabIndex("coupon_list"))
                            }
                        } else if (((webFragment as? CommonWebViewWithHeaderFragment)?.mBackTabIndex ?: -1) >= 0) {
                            intent.putExtra("backTabIndex", CommonUtility.getTabIndex("coupon_list"))
                        } else {
                            (webFragment.activity as? BaseActivity)?.isBackTarget = true
                            intent.putExtra("isBackTargetMode", true)
                        }
                        webFragment.activity?.startActivity(intent)
                    }
                } catch (e: Exception) {
                }
            }

            message?.startsWith("[browser]") == true -> {
                // Route-click links need a confirmation first. The whole raw message goes to
                // OpenUrlInBrowserCallback, and checkTrack is not called here, so no track is
                // logged before the user answers.
                if (message.startsWith("[browser]track=click_route_")) {
                    webFragment.showConfirm(webFragment.getString(R.string.tokyo_metro_my), "OK", "キャンセル", OpenUrlInBrowserCallback(this, message, webFragment))
                } else {
                    try {
                        // If the URL cannot be opened, for example because no app handles it, the
                        // exception is swallowed and the alert is simply cancelled.
                        val url = checkTrack(message.removePrefix("[browser]"))
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        webFragment.startActivity(intent)
                    } catch (e: Exception) {
                    }
                }
            }

            message?.startsWith("[track]") == true -> {
                val data = message.removePrefix("[track]")
                val activity = webFragment.activity as? BaseActivity
                if (data.isNotEmpty() && activity != null) {
                    // Track info arrives through an asynchronous callback. Logging is posted to
                    // the UI thread so it runs there whichever thread delivers the callback.
                    TrackModel.instance.getTrackInfo(activity) { track, _ ->
                        activity.runOnUiThread { activity.logClickEvent(data, track?.info) }
                    }
                }
            }

            message?.startsWith("[native]ticket") == true -> {
                webFragment.backToHome(CommonUtility.getTabIndex("ticket_list"))
            }

            message?.startsWith("[native]activity") == true -> {
                webFragment.backToHome(CommonUtility.getTabIndex("activity_list"))
            }

            message?.startsWith("[native]item_list") == true -> {
                webFragment.backToHome(CommonUtility.getTabIndex("item_list"))
            }

            message?.startsWith("[native]credit") == true -> {
                // If "?" is missing, removePrefix leaves the string unchanged. No item then splits
                // into exactly a key and a value, and all three extras are put as null.
                val params = message.removePrefix("[native]credit?")
                var sessionId: String? = null
                var ticketId: String? = null
                var productId: String? = null
                for (data in params.split("&")) {
                    // limit = 2 keeps any "=" inside a value, so "session_id=a=b" yields "a=b".
                    // Unknown keys are ignored, and a repeated key keeps its last value.
                    val item = data.split("=", limit = 2)
                    if (item.size == 2) {
                        when (item[0]) {
                            "session_id" -> sessionId = item[1]
                            "ticket_id" -> ticketId = item[1]
                            "product_id" -> productId = item[1]
                        }
                    }
                }
                val intent = Intent(webFragment.activity, CreditCardInfoActivity::class.java)
                intent.putExtra("session_id", sessionId)
                intent.putExtra("ticket_id", ticketId)
                intent.putExtra("product_id", productId)
                // The static listener is set before the activity starts so that
                // CreditCardInfoFragment can report back to this fragment.
                CreditCardInfoFragment.mListener = webFragment
                webFragment.activity?.startActivity(intent)
            }

            message?.startsWith("[screen_view]") == true -> {
                val params = message.removePrefix("[screen_view]")
                // Exactly one "?" is required. For "top?a=1&b=2" the label is the last key parsed,
                // "b", so the logged screen is "top_b" in category "top". For "top" or "a?b?c" the
                // whole string after the prefix is logged as the screen name.
                val data = params.split("?")
                if (data.size == 2) {
                    val sceenName = data[0]
                    var contentLabel = ""
                    val paramsData = data[1].split("&")
                    val dic = hashMapOf<String, String>()
                    for (item in paramsData) {
                        val arr = item.split("=", limit = 2)
                        if (arr.size == 2) {
                            contentLabel = arr[0]
                            dic.put(arr[0], arr[1])
                        }
                    }
                    (webFragment.activity as? BaseActivity)?.logScreenView(sceenName + "_" + contentLabel, sceenName)
                } else {
                    (webFragment.activity as? BaseActivity)?.logScreenView(params)
                }
            }

            message?.startsWith("[click_event]") == true -> {
                val params = message.removePrefix("[click_event]")
                // For "buy?eventActionName=x&eventValue=3&shop=1" the event is "click_buy_3_shop".
                // Keys other than eventActionName and eventValue are appended as names only, and
                // they follow the HashMap's iteration order. Without exactly one "?" nothing is
                // logged.
                val data = params.split("?")
                if (data.size == 2) {
                    val action = data[0]
                    var contentLabel = ""
                    val paramsData = data[1].split("&")
                    val dic = hashMapOf<String, String>()
                    var eventValue = ""
                    for (item in paramsData) {
                        val arr = item.split("=", limit = 2)
                        if (arr.size == 2) {
                            if (arr[0] == "eventActionName") contentLabel = arr[1]
                            else if (arr[0] == "eventValue") eventValue = arr[1]
                            else dic.put(arr[0], arr[1])
                        }
                    }
                    var msg = "click_" + action
                    if (eventValue.isNotEmpty()) msg += "_" + eventValue
                    for (item in dic) msg += "_" + item.key
                    (webFragment.activity as? BaseActivity)?.logClickEvent(msg)
                }
            }

            message?.startsWith("[analytics]") == true -> {
                val pageId = checkTrack(message.removePrefix("[analytics]"))
                // Longer prefixes are tested first. "ticket_detail_confirm_12" maps to category
                // "ticket_detail_confirm" and does not fall into the generic "ticket_detail". The
                // product and item detail branches exclude "_input_" ids so those reach the input
                // categories below.
                when {
                    pageId.startsWith("ticket_detail_input_") -> {
                        (webFragment.activity as? BaseActivity)?.logScreenView(pageId, "ticket_detail_input")
                    }

                    pageId.startsWith("ticket_detail_confirm_") -> {
                        (webFragment.activity as? BaseActivity)?.logScreenView(pageId, "ticket_detail_confirm")
                    }

                    pageId.startsWith("ticket_detail_completed_") -> {
                        (webFragment.activity as? BaseActivity)?.logScreenView(pageId, "ticket_detail_completed")
                    }

                    pageId.startsWith("ticket_detail_") -> {
                        (webFragment.activity as? BaseActivity)?.logScreenView(pageId, "ticket_detail")
                    }

                    pageId.startsWith("product_detail_") && !pageId.startsWith("product_detail_input_") -> {
                        val event = pageId.removePrefix("product_detail_")
                        (webFragment.activity as? BaseActivity)?.logScreenView(pageId, "item_detail")
                    }

                    pageId.startsWith("item_detail_") && !pageId.startsWith("item_detail_input_") -> {
                        val event = pageId.removePrefix("item_detail_")
                        (webFragment.activity as? BaseActivity)?.logScreenView(pageId, "item_detail")
                    }

                    pageId.startsWith("product_detail_input_") -> {
                        val event = pageId.removePrefix("product_detail_input_")
                        (webFragment.activity as? BaseActivity)?.logScreenView(pageId, "item_detail_input")
                    }

                    pageId.startsWith("item_detail_input_") -> {
                        val event = pageId.removePrefix("item_detail_input_")
                        (webFragment.activity as? BaseActivity)?.logScreenView(pageId, "item_detail_input")
                    }

                    else -> {
                        (webFragment.activity as? BaseActivity)?.logScreenView(pageId)
                    }
                }
            }

            // While a page loads, the up arrow and the close view are hidden. "[progress]end"
            // shows them again only when the fragment's isBack or isClose flag allows it.
            message?.startsWith("[progress]start") == true -> {
                (webFragment.activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(false)
                (webFragment.activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
                webFragment.mCloseView?.visibility = View.GONE
            }

            message?.startsWith("[progress]end") == true -> {
                if (webFragment.isBack) {
                    (webFragment.activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
                    (webFragment.activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
                }
                if (webFragment.isClose) webFragment.mCloseView?.visibility = View.VISIBLE
            }

            message?.startsWith("[TO_HOME]") == true -> {
                webFragment.backToHome(CommonUtility.getTabIndex("top"))
            }

            message?.startsWith("[tf]") == true -> {
                when (checkTrack(message.removePrefix("[tf]"))) {
                    "get" -> {
                        // The stored values are placed inside a JavaScript string literal and sent
                        // back to the page through its callSetTf and callSetTfParams functions.
                        // The evaluation result is ignored.
                        view?.evaluateJavascript("callSetTf('" + CommonUtility.mTf + "');") {}
                    }

                    "get_params" -> {
                        view?.evaluateJavascript("callSetTfParams('" + CommonUtility.mTrSource + "', '" + CommonUtility.mTrCampaign + "');") {}
                    }

                    "on" -> {
                        // mTf is a shared static flag in CommonUtility, so setting it here affects
                        // every later "get" from any WebView.
                        CommonUtility.mTf = 1
                    }

                    "off" -> {
                        CommonUtility.mTf = 0
                    }
                }
            }

            message?.startsWith("[alert]") == true -> {
                val paramData = checkTrack(message.removePrefix("[alert]"))
                // paramToArray returns a pair: the message text first and a key/value map second.
                // Only the "url" key is read from the map.
                val data = CommonUtility.paramToArray(paramData)
                val msg = data.first
                var url = ""
                val dic = data.second
                dic.forEach { if (it.key == "url") url = it.value }

                if (msg.isNotEmpty()) {
                    // With a message, the URL and the JsResult go to LoadUrlAndConfirmAction, and
                    // the early return skips the cancel below. Without a message but with a URL,
                    // the WebView loads it at once. If both are empty, nothing happens except the
                    // cancel.
                    webFragment.showMessage(msg, LoadUrlAndConfirmAction(Ref.ObjectRef<String>().apply { element = url }, webFragment, result))
                    return true
                } else if (url.isNotEmpty()) {
                    webFragment.mWebView?.loadUrl(url)
                }
            }

            message?.startsWith("[MRC]") == true -> { // 会員登録完了
                // The host is checked in a fixed order: registration-complete activity, then
                // header WebView activity, then EditTelFragment. Only the first match handles the
                // message. "set" updates the title from the "title" key. "finish" moves on
                // directly when no non-empty "msg" is given, and otherwise shows that message
                // first and continues through the action callback.
                if (webFragment.activity is MemberRegistCompleteActivity) {
                    val paramData = checkTrack(message.removePrefix("[MRC]"))
                    val data = CommonUtility.paramToArray(paramData)
                    val msg = data.first
                    val dic = data.second
                    if (msg == "set") {
                        dic.forEach {
                            when (it.key) {
                                "title" -> (webFragment.activity as? MemberRegistCompleteActivity)?.setTitle(it.value)
                            }
                        }
                    } else if (msg == "finish") {
                        var m = ""
                        if (dic.isNotEmpty()) dic.forEach {
                            if (it.key == "msg" && it.value.isNotEmpty()) m = it.value
                        }

                        if (m.isEmpty()) {
                            (webFragment.activity as? MemberRegistCompleteActivity)?.next()
                        } else {
                            webFragment.showMessage(m, NextRegistrationStepAction(webFragment))
                        }
                    }
                } else if (webFragment.activity is CommonWebViewWithHeaderActivity) {
                    val paramData = checkTrack(message.removePrefix("[MRC]"))
                    val data = CommonUtility.paramToArray(paramData)
                    val msg = data.first
                    val dic = data.second
                    if (msg == "set") {
                        dic.forEach {
                            when (it.key) {
                                "title" -> (webFragment.activity as? CommonWebViewWithHeaderActivity)?.setTitle(it.value)
                            }
                        }
                    } else if (msg == "finish") {
                        var m = ""
                        if (dic.isNotEmpty()) dic.forEach {
                            if (it.key == "msg" && it.value.isNotEmpty()) m = it.value
                        }

                        if (m.isEmpty()) {
                            // Finishing inside a header WebView opens the points page as a new
                            // header screen, with the WebView query parameters appended after "?",
                            // and then closes the current activity.
                            val intent = Intent(webFragment.activity, CommonWebViewWithHeaderActivity::class.java)
                            intent.putExtra("title", webFragment.getString(R.string.mypage_point))
                            intent.putExtra("url", CommonConst.POINT_URL + "?" + CommonUtility.getWebViewParam(webFragment.requireContext()))
                            intent.putExtra("close", false)
                            intent.putExtra("is_browser", true)
                            webFragment.startActivity(intent)
                            (webFragment.activity as CommonWebViewWithHeaderActivity).finish()
                        } else {
                            webFragment.showMessage(m, OpenPointPageAction(webFragment))
                        }
                    }
                } else if (webFragment is EditTelFragment) {
                    val paramData = checkTrack(message.removePrefix("[MRC]"))
                    val data = CommonUtility.paramToArray(paramData)
                    val msg = data.first
                    val dic = data.second
                    if (msg == "set") {
                        dic.forEach {
                            when (it.key) {
                                "title" -> (webFragment as? EditTelFragment)?.setTitle(it.value)
                            }
                        }
                    } else if (msg == "finish") {
                        var m = ""
                        var tel = ""
                        // A non-empty "tel" value is carried to EditTelFragment.finish. When a
                        // message is shown first, the value is wrapped in an ObjectRef for the
                        // finish action.
                        if (dic.isNotEmpty()) dic.forEach {
                            if (it.key == "msg" && it.value.isNotEmpty()) m = it.value
                            else if (it.key == "tel" && it.value.isNotEmpty()) tel = it.value
                        }

                        if (m.isEmpty()) {
                            (webFragment as? EditTelFragment)?.finish(tel)
                        } else {
                            webFragment.showMessage(m, EditTelFinishAction(webFragment, Ref.ObjectRef<String>().apply { element = tel }))
                        }
                    }
                }
            }

            message?.startsWith("[show]") == true -> {
                val uri = Uri.parse(checkTrack(message.removePrefix("[show]")))
                val command = uri.lastPathSegment
                val stationId = uri.getQueryParameter("id")
                val keyword = uri.getQueryParameter("keyword")?.replace("_", "%")
                val url = uri.getQueryParameter("url")
                if (command != null && webFragment.activity is BaseActivity) {
                    CommonUtility.nextPage(webFragment.activity as BaseActivity, command, stationId, keyword, url)
                    // isForceReload is set only after navigating, so this page reloads when the
                    // user comes back to it.
                    webFragment.isForceReload = true
                }
            }

            message?.startsWith("[review]") == true -> {
                val paramData = checkTrack(message.removePrefix("[review]"))
                val data = CommonUtility.paramToArray(paramData)
                val msg = data.first
                val dic = data.second
                if (msg == "post") {
                    val intent = Intent(webFragment.activity, PostReviewActivity::class.java)
                    // Each key is parsed in its own try block. A non-numeric value leaves out only
                    // that extra, and the other extras are still set. target_name is stored under
                    // the "title" extra.
                    for (item in dic) {
                        try {
                            when (item.key) {
                                "target_id" -> intent.putExtra("target_id", item.value.toString())
                                "target_type" -> intent.putExtra("target_type", Integer.parseInt(item.value))
                                "target_name" -> intent.putExtra("title", item.value)
                                "parent_review_id" -> intent.putExtra("parent_review_id", Integer.parseInt(item.value))
                                "level" -> intent.putExtra("level", Integer.parseInt(item.value))
                                "review_id" -> intent.putExtra("review_id", Integer.parseInt(item.value))
                            }
                        } catch (e: Exception) {
                        }
                    }
                    webFragment.startActivity(intent)
                } else if (msg == "edit") {
                    // Edit mode reads only lets_review_id. A missing or non-numeric id still
                    // starts PostReviewActivity, just without that extra.
                    val intent = Intent(webFragment.activity, PostReviewActivity::class.java)
                    for (item in dic) {
                        try {
                            when (item.key) {
                                "lets_review_id" -> intent.putExtra("lets_review_id", Integer.parseInt(item.value))
                            }
                        } catch (e: Exception) {
                        }
                    }
                    webFragment.startActivity(intent)
                }
            }

            message?.startsWith("[set]") == true -> {
                val param = checkTrack(message.removePrefix("[set]"))
                when {
                    // Any parameter starting with "finish" closes the activity, including
                    // "finished" or "finish=1".
                    param.startsWith("finish") -> {
                        (webFragment.activity as? BaseActivity)?.finish()
                    }

                    else -> {
                        // Only "title" and "close" are handled, and "close" accepts only "on" or
                        // "off". Other keys or values are ignored, as is a parameter without "=".
                        val arr = param.split("=", limit = 2)
                        if (arr.size == 2) {
                            when (arr[0]) {
                                "title" -> {
                                    (webFragment.activity as? CommonWebViewWithHeaderActivity)?.setTitle(arr[1])
                                }

                                "close" -> {
                                    if (arr[1] == "on") {
                                        (webFragment.activity as? CommonWebViewWithHeaderActivity)?.setClose()
                                    } else if (arr[1] == "off") {
                                        (webFragment.activity as? CommonWebViewWithHeaderActivity)?.hiddenClose()
                                    }
                                }
                            }
                        }
                    }
                }
            }

            else -> {
                // The greedy pattern removes everything from a leading "[" up to the last "]".
                // "[x]hi [y] there" leaves " there", and a message without a leading tag is shown
                // whole. If the text is non-empty, ConfirmJsResultAction receives the result and
                // the method returns early. A null or empty message falls through to the cancel.
                val msg = checkTrack(message?.replace(Regex("^\\[.*\\]"), "") ?: "")
                if (msg.isNotEmpty()) {
                    webFragment.showMessage(msg, ConfirmJsResultAction(result))
                    return true
                }
            }
        }

        // Cancelling resumes the page script for every branch that did not hand the result to a
        // dialog action.
        result?.cancel()
        return true
    }

    /**
     * The tracking part must come first. The message is split only at the first "&", and then each
     * piece at its first "=". For "track=t1&url=a&b=c" the event "t1" is logged and "a&b=c" is
     * returned, because any key other than "track" supplies the returned text. For "track=t1"
     * alone the result is "". Messages not starting with "track=" are returned unchanged.
     */
    fun checkTrack(message: String): String {
        if (message.startsWith("track=")) {
            var track = ""
            var msg = ""
            for (item in message.split("&", limit = 2)) {
                val data = item.split("=", limit = 2)
                if (data.size == 2) {
                    if (data[0] == "track") track = data[1]
                    else msg = data[1]
                }
            }
            if (track.isNotEmpty()) {
                (webFragment.activity as? BaseActivity)?.logClickEvent(track)
            }
            return msg
        } else {
            return message
        }
    }

    /**
     * Uses the same split as checkTrack but only returns the track value, without logging it. It
     * returns "" when there is no "track=" prefix.
     */
    fun getTrack(message: String): String {
        var track = ""
        if (message.startsWith("track=")) {
            for (item in message.split("&", limit = 2)) {
                val data = item.split("=", limit = 2)
                if (data.size == 2 && data[0] == "track") {
                    track = data[1]
                }
            }
        }
        return track
    }

    /**
     * Returning true on every path means the client owns the JsResult, and each dialog callback is
     * expected to confirm or cancel it. For "[confirm]" the track is logged as soon as the dialog
     * appears, and the callback receives the original prefixed message. "[custom]" lets the "ok"
     * and "cancel" keys replace the button labels. Any other text is shown as-is with the default
     * labels.
     */
    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        if (message?.startsWith("[confirm]") == true) {
            webFragment.showConfirm(checkTrack(message.removePrefix("[confirm]")), webFragment.getString(R.string.ok), webFragment.getString(R.string.cancel), ConfirmDialogCallback(this, message, webFragment, result))
        } else if (message?.startsWith("[custom]") == true) {
            val paramData = CommonUtility.paramToArray(message.removePrefix("[custom]"))
            val msg = paramData.first
            var ok = webFragment.getString(R.string.ok)
            var cancel = webFragment.getString(R.string.cancel)
            paramData.second.forEach {
                try {
                    when (it.key) {
                        "ok" -> ok = it.value
                        "cancel" -> cancel = it.value
                    }
                } catch (e: Exception) {
                }
            }
            webFragment.showConfirm(msg, ok, cancel, ConfirmOrCancelCallback(result))
        } else {
            webFragment.showConfirm(message, webFragment.getString(R.string.ok), webFragment.getString(R.string.cancel), ConfirmOrCancelCallbackOther(result))
        }
        return true
    }

    /**
     * Delegates to the default WebChromeClient handling, which declines to create a new window.
     */
    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }

    /**
     * Returning true tells the WebView that the fragment now owns filePathCallback and will answer
     * it from showFileChooser.
     */
    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
        webFragment.showFileChooser(filePathCallback, fileChooserParams)
        return true
    }
}
