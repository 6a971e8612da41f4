/*
 * Turns command strings sent from mini-app web pages into native actions. `next` splits a target
 * such as "command?key=value&..." with commandToArray, then dispatches on the command. Depending
 * on the command, it opens web view, browser, login or profile screens, sets titles, or navigates
 * back. It can also switch the Megry home tab by setting MegryHomeActivity's static fields before
 * calling backToHome. It also passes hint text and location back to the page by running JavaScript
 * on the WebView that getWebView finds. The companion fields hold state that lasts across calls
 * and screens, and initQuizParam clears it whenever a different stamp rally id is selected.
 * getMiniAppDeepLinkTarget turns a known deep link URL into the same kind of target string by
 * removing its host prefix.
 */
package jp.meltara.miniapp.common

import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebView

import androidx.core.app.NotificationManagerCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import com.google.android.gms.maps.model.LatLng

import java.net.URLDecoder

import jp.meltara.R
import jp.meltara.api.NewsModel
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.common.CommonWebViewWithHeaderActivity
import jp.meltara.common.CommonWebViewWithHeaderFragment
import jp.meltara.common.LocationManager
import jp.meltara.login.InputAuthCodeActivity
import jp.meltara.login.InputAuthCodeFragment
import jp.meltara.login.LoginActivity
import jp.meltara.login.RegistActivity
import jp.meltara.miniapp.megry.common.MegryBaseActivity
import jp.meltara.miniapp.megry.common.MegryCommonConst
import jp.meltara.miniapp.megry.common.MegryCommonUtility
import jp.meltara.miniapp.megry.common.MegryCommonWebViewActivity
import jp.meltara.miniapp.megry.home.MegryHomeActivity
import jp.meltara.mypage.EditProfileActivity
import jp.meltara.mypage.EditShippingAddressActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Has no instance members; everything lives in the companion, so the fields below act as
 * process-wide state that every screen calling these methods shares.
 */
class MiniAppCommonUtility {
    companion object {
        /**
         * Cached position that get_last_location returns without asking for a new fix;
         * remove_last_location and initQuizParam clear it.
         */
        var mLastLocation: LatLng? = null
        /**
         * Holds the already URL-decoded text from save_hint_text, which get_hint_text sends back
         * to the page.
         */
        var mHintText: String? = null
        /**
         * Only cleared in this file, by remove_qrcode and initQuizParam.
         */
        var mQrCode: String? = null
        /**
         * Reset to null at the start of each stamp_animation command.
         */
        var mAnimationUrl: String? = null
        var mDeepLinkTarget: String? = null
        fun next(activity: MiniAppBaseActivity, target: String, webView: WebView? = null) {
            val (command, params) = commandToArray(target)

            when (command) {
                "webview" -> {
                    // Without a url no screen is opened.
                    if (!params.containsKey("url")) {
                        return
                    }

                    val url = params["url"]
                    // The title falls back to an empty string, so the extra is never null when the
                    // key is absent.
                    val title = if (params.containsKey("title")) {
                        params["title"]
                    } else {
                        ""
                    }
                    val intent = Intent(activity, MegryCommonWebViewActivity::class.java)
                    intent.putExtra("url", url)
                    intent.putExtra("title", title)
                    // The generic webview command passes close as true, while both entry form
                    // commands below pass false.
                    intent.putExtra("close", true)
                    activity.startActivity(intent)
                }
                "browser" -> {
                    if (!params.containsKey("url")) {
                        return
                    }

                    // No package is set, so the system picks the handler. startActivity throws
                    // ActivityNotFoundException if no installed app can view the URI.
                    val uri = Uri.parse(params["url"])
                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
                "toast" -> {
                    if (!params.containsKey("message")) {
                        return
                    }

                    // The map only holds non-null strings, so let only guards against a missing
                    // key.
                    params["message"]?.let{
                        activity.showToast(it)
                    }
                }
                "title" -> {
                    if (!params.containsKey("title")) {
                        return
                    }

                    val title = if (params.containsKey("title")) {
                        params["title"] ?: ""
                    } else {
                        ""
                    }

                    // Only the home activity's top fragment (when it is a MiniAppBaseFragment) and
                    // the common web view activity take the title; any other activity ignores it.
                    if (activity is MegryHomeActivity) {
                        val currentFragment = activity.getTopFragment()
                        if (currentFragment is MiniAppBaseFragment) {
                            currentFragment.setTitle(title)
                        }
                    } else if (activity is MegryCommonWebViewActivity) {
                        activity.setTitle(title)
                    }
                }
                "go_back" -> {
                    // Runs on the main dispatcher so the WebView is queried and navigated on the
                    // UI thread, as WebView requires.
                    CoroutineScope(Dispatchers.Main).launch {
                        val webView = getWebView(activity)

                        // Page history is used first; only when the page cannot go back is the
                        // activity's back dispatcher asked to handle it.
                        if (webView?.canGoBack() == true) {
                            webView.goBack()
                        } else {
                            activity.onBackPressedDispatcher.onBackPressed()
                        }
                    }
                }
                "go_back_and_reload" -> {
                    CoroutineScope(Dispatchers.Main).launch {
                        val webView = getWebView(activity)

                        if (webView?.canGoBack() == true) {
                            // The activity flag is set before goBack, so it is already in place
                            // when that navigation starts.
                            activity.isBackAndReload = true
                            webView.goBack()
                        } else {
                            // With no page history, the static force-init flag is raised before
                            // the screen is finished.
                            MiniAppBaseActivity.isForceInit = true
                            activity.finish()
                        }
                    }
                }
                "login" -> {
                    val intent = Intent(activity, LoginActivity::class.java)
                    activity.startActivity(intent)
                }
                "/megry/qr_reader" -> {
                    // qr_code is optional and passed on as null when absent.
                    val qrCode = if (params.containsKey("qr_code")) {
                        params["qr_code"]
                    } else {
                        null
                    }

                    (activity as? MegryBaseActivity)?.showQrReader(activity, qrCode) { isSuccess, isStamped, skipAnimation ->
                        // Decide whether the stamp animation is shown after a QR read
                        if (isSuccess == true && isStamped == true) {
                            // Example: success and stamped with skipAnimation true makes
                            // isShowStampAnimation false, which also turns the benefit modal off.
                            // A success without a stamp leaves all flags unchanged.
                            MegryHomeActivity.isStampQrComplete = true
                            MegryHomeActivity.isShowStampAnimation = skipAnimation != true
                            if (!MegryHomeActivity.isShowStampAnimation) {
                                MegryHomeActivity.isShowBenefitModal = false
                            }
                        } else if (isSuccess == false && isStamped == false) {
                            // Only the case where both success and stamped are false resets the
                            // flags.
                            MegryHomeActivity.isStampQrComplete = false
                            MegryHomeActivity.isShowStampAnimation = false
                        }
                    }
                }
                "/megry/stamp_rally/map" -> {
                    // The id is optional here; toInt throws NumberFormatException on a non-numeric
                    // value. Example: with rally 3 selected, id=5 clears the quiz state and
                    // selects 5, while id=3 keeps it.
                    if (params.containsKey("id")) {
                        if (MegryHomeActivity.selected_stamprally_id != params["id"]?.toInt()) {
                            initQuizParam()
                        }
                        MegryHomeActivity.selected_stamprally_id = params["id"]?.toInt()
                    }
                    // As in every home-navigation branch, the static tab (and page index where
                    // used) is assigned before backToHome is called.
                    MegryHomeActivity.tabResId = R.id.megry_nav_check
                    activity.backToHome()
                }
                "/megry/stamp_rally/entry" -> {
                    // entry and participate both lead to home page index 1, public and open to
                    // index 0, and history to index 2.
                    MegryHomeActivity.tabResId = R.id.megry_nav_home
                    MegryHomeActivity.homePageIndex = 1
                    activity.backToHome()
                }
                "/megry/stamp_rally/participate" -> {
                    MegryHomeActivity.tabResId = R.id.megry_nav_home
                    MegryHomeActivity.homePageIndex = 1
                    activity.backToHome()
                }
                "/megry/stamp_rally/public" -> {
                    MegryHomeActivity.tabResId = R.id.megry_nav_home
                    MegryHomeActivity.homePageIndex = 0
                    activity.backToHome()
                }
                "/megry/stamp_rally/open" -> {
                    MegryHomeActivity.tabResId = R.id.megry_nav_home
                    MegryHomeActivity.homePageIndex = 0
                    activity.backToHome()
                }
                "/megry/stamp_rally/overview",
                "/megry/stamp_rally/detail" -> {
                    if (params.containsKey("id")) {
                        if (MegryHomeActivity.selected_stamprally_id != params["id"]?.toInt()) {
                            initQuizParam()
                        }
                        MegryHomeActivity.selected_stamprally_id = params["id"]?.toInt()
                    }
                    MegryHomeActivity.tabResId = R.id.megry_nav_overview
                    activity.backToHome()
                }
                "/megry/stamp_rally/ledger" -> {
                    // Same id handling as the map command, but it opens the stamp tab.
                    if (params.containsKey("id")) {
                        if (MegryHomeActivity.selected_stamprally_id != params["id"]?.toInt()) {
                            initQuizParam()
                        }
                        MegryHomeActivity.selected_stamprally_id = params["id"]?.toInt()
                    }
                    MegryHomeActivity.tabResId = R.id.megry_nav_stamp
                    activity.backToHome()
                }
                "/megry/stamp_rally/history" -> {
                    MegryHomeActivity.tabResId = R.id.megry_nav_home
                    MegryHomeActivity.homePageIndex = 2
                    activity.backToHome()
                }
                "/megry/stamp_rally/entry_form" -> {
                    // Unlike the map command, a missing id aborts the whole command here.
                    if (!params.containsKey("id")) {
                        return
                    }

                    if (MegryHomeActivity.selected_stamprally_id != params["id"]?.toInt()) {
                        initQuizParam()
                    }
                    MegryHomeActivity.selected_stamprally_id = params["id"]?.toInt()
                    val id = params["id"]
                    val intent = Intent(activity, MegryCommonWebViewActivity::class.java)
                    // The id is appended as given, without encoding; for example, id=7 gives the
                    // entry URL constant followed by "?stamprally_id=7".
                    intent.putExtra("url", MegryCommonConst.STAMPRALLY_BENEFIT_ENTRY_URL + "?stamprally_id=${id}")
                    intent.putExtra("title", activity.getString(R.string.megry_title_entry_form))
                    intent.putExtra("close", false)
                    activity.startActivity(intent)
                }
                "/megry/stamp_rally/guest_entry_form" -> {
                    // All three keys are required; if any is missing, nothing changes, not even
                    // the selected rally.
                    if (!params.containsKey("stamprally_id") || !params.containsKey("item_id") || !params.containsKey("extra_address_f")) {
                        return
                    }

                    if (MegryHomeActivity.selected_stamprally_id != params["stamprally_id"]?.toInt()) {
                        initQuizParam()
                    }
                    MegryHomeActivity.selected_stamprally_id = params["stamprally_id"]?.toInt()
                    val stampRallyId = params["stamprally_id"]
                    val itemId = params["item_id"]
                    val extraAddressF = params["extra_address_f"]
                    val intent = Intent(activity, MegryCommonWebViewActivity::class.java)
                    // Example: stamprally_id=4, item_id=9 and extra_address_f=1 append
                    // "?stamprally_id=4&item_id=9&extra_address_f=1".
                    intent.putExtra("url", MegryCommonConst.STAMPRALLY_BENEFIT_ENTRY_URL + "?stamprally_id=${stampRallyId}&item_id=${itemId}&extra_address_f=${extraAddressF}")
                    intent.putExtra("title", activity.getString(R.string.megry_title_entry_form))
                    intent.putExtra("close", false)
                    activity.startActivity(intent)
                }
                "/megry/stamp_rally/spot" -> {
                    // Opening a spot does not change the selected rally or the quiz state.
                    if (!params.containsKey("id")) {
                        return
                    }

                    val id = params["id"]
                    val title = if (params.containsKey("title")) {
                        params["title"]
                    } else {
                        ""
                    }
                    // question_type defaults to "1" when the page omits it.
                    val question_type = if (params.containsKey("question_type")) {
                        params["question_type"]
                    } else {
                        "1"
                    }
                    val intent = Intent(activity, MegryCommonWebViewActivity::class.java)
                    // Example: id=12 without question_type builds the checkpoint URL with
                    // "?t_stamprally_spot_id=12&question_type=1".
                    intent.putExtra("url", MegryCommonConst.STAMPRALLY_CHECKPOINT_DETAIL_URL + "?t_stamprally_spot_id=${id}" + "&question_type=" + question_type)
                    intent.putExtra("title", title)
                    intent.putExtra("close", true)
                    activity.startActivity(intent)
                }
                "promotion_input_key_auth" -> {
                    // All five keys must be present, or no screen opens.
                    if (!params.containsKey("key_auth_id") || !params.containsKey("stamprally_id") || !params.containsKey("item_id") || !params.containsKey(
                            "extra_address_f"
                        ) || !params.containsKey("operation_type")
                    ) {
                        return
                    }

                    val intent = Intent(activity, InputAuthCodeActivity::class.java)
                    intent.putExtra("targe_type", InputAuthCodeFragment.InputAuthCodeType.PROMOTION)
                    // The values are passed as raw strings, with no numeric conversion, unlike the
                    // rally commands above.
                    intent.putExtra("key_auth_id", params["key_auth_id"] ?: "")
                    intent.putExtra("stamprally_id", params["stamprally_id"])
                    intent.putExtra("item_id", params["item_id"])
                    intent.putExtra("extra_address_f", params["extra_address_f"])
                    intent.putExtra("operation_type", params["operation_type"])
                    activity.startActivity(intent)
                }
                "edit_profile" -> {
                    // The static member-info flag is raised before the editor opens;
                    // edit_shipping_address does the same.
                    MiniAppBaseWebViewFragment.isCallMemberInfo = true
                    val intent = Intent(activity, EditProfileActivity::class.java)
                    intent.putExtra("login_f", true)
                    activity.startActivity(intent)
                }
                "edit_shipping_address" -> {
                    MiniAppBaseWebViewFragment.isCallMemberInfo = true
                    val intent = Intent(activity, EditShippingAddressActivity::class.java)
                    intent.putExtra("login_f", true)
                    activity.startActivity(intent)
                }
                "save_hint_text" -> {
                    if (!params.containsKey("hintText")) {
                        return
                    }

                    // URLDecoder turns "+" into a space and decodes %XX escapes, so "a%20b+c" is
                    // stored as "a b c"; a malformed escape throws IllegalArgumentException.
                    mHintText = URLDecoder.decode(params["hintText"], "UTF-8")
                }
                "get_hint_text" -> {
                    // Unlike go_back this is not in a coroutine; post queues the call on the
                    // WebView's thread. If no WebView is found, nothing is sent.
                    val webView = getWebView(activity)

                    webView?.post {
                        // Escape the text so it stays inside the JavaScript string literal
                        val hintText = (mHintText ?: "").replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r")
                        // Example: a stored hint of it's runs setLastHintText('it\'s'); with no
                        // stored hint the page gets an empty string.
                        webView.evaluateJavascript("setLastHintText('$hintText');") {}
                    }
                }
                "remove_hint_text" -> {
                    mHintText = null
                }
                "remove_qrcode" -> {
                    mQrCode = null
                }
                "get_last_location" -> {
                    // Looks up the WebView on the main thread before answering either from the
                    // cache or from a new fix.
                    CoroutineScope(Dispatchers.Main).launch {
                        val webView = getWebView(activity)

                        // A cached position is answered at once; otherwise a fix is requested and
                        // also cached for later calls.
                        if (mLastLocation != null) {
                            webView?.post {
                                webView.evaluateJavascript("setLastLocation(${mLastLocation?.latitude ?: -1}, ${mLastLocation?.longitude ?: -1});") {}
                            }
                        } else {
                            // If the fix comes back null, the page gets no setLastLocation call at
                            // all.
                            MegryCommonUtility.getLocation(activity) { location ->
                                if (location != null) {
                                    mLastLocation = location
                                    webView?.evaluateJavascript("setLastLocation(${mLastLocation?.latitude ?: -1}, ${mLastLocation?.longitude ?: -1});") {}
                                }
                            }
                        }
                    }
                }
                "remove_last_location" -> {
                    mLastLocation = null
                }
                "stamp_animation" -> {
                    // The three flags below are reset or set from params each time, so any value
                    // from an earlier call never carries over.
                    mAnimationUrl = null
                    if (params.containsKey("isShowBenefitModal")) {
                        // Only the value 1 means true; any other number means false, and a
                        // non-numeric value throws NumberFormatException.
                        MegryHomeActivity.isShowBenefitModal = params["isShowBenefitModal"]?.toInt() == 1
                    } else {
                        MegryHomeActivity.isShowBenefitModal = false
                    }
                    if (params.containsKey("isShowQuizModal")) {
                        MegryHomeActivity.isShowQuizModal = params["isShowQuizModal"]?.toInt() == 1
                    } else {
                        MegryHomeActivity.isShowQuizModal = false
                    }
                    // With a rally id, the animation's completion callback opens that rally's
                    // stamp tab at home. Without one, the completion callback does nothing.
                    if (params.containsKey("stamprallyId")) {
                        MegryHomeActivity.selected_stamprally_id = params["stamprallyId"]?.toInt()
                        MegryCommonUtility.showStampAnimation(activity, params["animationUrl"]) {
                            MegryHomeActivity.tabResId = R.id.megry_nav_stamp
                            activity.backToHome()
                        }
                    } else {
                        MegryCommonUtility.showStampAnimation(activity, params["animationUrl"]) {}
                    }
                }
                "init_quiz_param" -> {
                    initQuizParam()
                }
                "get_location" -> {
                    // This command needs a WebView to send the result to, so it stops at once
                    // without one.
                    val webView = getWebView(activity) ?: return

                    // Both permission and enabled location services are required. If either is
                    // missing, the flow drops to the settings prompt below.
                    if (LocationManager.checkPermission(activity) && LocationManager.isLocationEnabled(
                            activity
                        )
                    ) {
                        // The range defaults to 50 when absent and is formatted into the
                        // confirmation message.
                        val stampGetRange: Int = params["stampGetRange"]?.toInt() ?: 50
                        val title = activity.getString(R.string.megry_map_stamp_location_confirm_title)
                        val msg = activity.getString(R.string.megry_map_stamp_location_confirm_msg, stampGetRange)
                        val buttonText = activity.getString(R.string.megry_button_get)
                        val negativeText = activity.getString(R.string.cancel)

                        activity.showConfirm(title, msg, buttonText, negativeText) { isPositive ->
                            if (isPositive) {
                                // Permission is checked again through the callback form after the
                                // user agrees, since it may have changed while the dialog was
                                // open.
                                LocationManager.checkPermission(activity) { isGranted ->
                                    if (isGranted) {
                                        activity.showProgress()

                                        // Shared by the update callback and the timeout. Whichever
                                        // happens first (a usable location or 30 seconds passing)
                                        // stops updates and dismisses progress, and the other then
                                        // does nothing.
                                        var isGetLocation = false

                                        // Each update is saved first and then read back through
                                        // getLastLocation, whose failures are swallowed. So the
                                        // page gets the last saved location, even when this
                                        // update's location is null.
                                        LocationManager.startLocationUpdate(activity, true) { location: Location? ->
                                            if (location != null) {
                                                CommonUtility.saveLastLocation(activity, location)
                                            }

                                            var lastLocation: LatLng? = null

                                            try {
                                                lastLocation = CommonUtility.getLastLocation(activity)
                                            } catch (_: Exception) {}

                                            if (lastLocation != null && !isGetLocation) {
                                                isGetLocation = true

                                                LocationManager.stopLocationUpdate()

                                                // setLocation is called at most once per
                                                // get_location command, guarded by isGetLocation.
                                                webView.evaluateJavascript("setLocation(${lastLocation.latitude}, ${lastLocation.longitude});") {}

                                                activity.dismissProgress()
                                            }
                                        }

                                        val handler = Handler(Looper.getMainLooper())

                                        // The delay is 30 * 1000 = 30000 ms. On timeout the
                                        // progress is dismissed, but the page gets no setLocation
                                        // call.
                                        handler.postDelayed({
                                            if (!isGetLocation) {
                                                isGetLocation = true

                                                LocationManager.stopLocationUpdate()
                                                activity.dismissProgress()
                                            }
                                        }, 30 * 1000L)
                                    }
                                }
                            }
                        }

                        // This return keeps the successful path from also showing the location-off
                        // prompt below.
                        return
                    }

                    // Reached when permission is missing or location is off; this prompt uses the
                    // three-argument showConfirm with no separate message.
                    val title = activity.getString(R.string.megry_stamp_gps_off_msg)
                    val buttonText = activity.getString(R.string.megry_button_setting)
                    val negativeText = activity.getString(R.string.cancel)

                    activity.showConfirm(title, buttonText, negativeText) { isPositive ->
                        if (isPositive) {
                            MegryCommonUtility.showLocationSystemSetting(activity)
                        }
                    }
                }
                "show_rule" -> {
                    // In the home activity, the rules page replaces the nav host fragment under
                    // the back stack name "show_rule"; other activities open it as a separate
                    // activity instead.
                    if (activity is MegryHomeActivity) {
                        val bundle = bundleOf("title" to activity.getString(R.string.other_rule), "url" to CommonConst.RULE_URL)
                        val fragment = CommonWebViewWithHeaderFragment()

                        fragment.arguments = bundle
                        fragment.isRemoveFragment = true
                        fragment.stackName = "show_rule"

                        val transaction = activity.supportFragmentManager.beginTransaction()
                        transaction.replace(R.id.megry_nav_host_fragment, fragment)
                        transaction.addToBackStack("show_rule")
                        transaction.commit()
                    } else {
                        val intent = Intent(activity, CommonWebViewWithHeaderActivity::class.java)
                        intent.putExtra("title", activity.getString(R.string.other_rule))
                        intent.putExtra("url", CommonConst.RULE_URL)
                        intent.putExtra("close", false)
                        activity.startActivity(intent)
                    }
                }
                "show_map_app" -> {
                    if (!params.containsKey("latitude") || !params.containsKey("longitude")) {
                        return
                    }

                    val latitude = params["latitude"] ?: ""
                    val longitude = params["longitude"] ?: ""
                    // Example: latitude 35.1, longitude 139.2 and pinName Spot give
                    // "geo:35.1,139.2?q=35.1,139.2(Spot)".
                    var url = "geo:${latitude},${longitude}?q=${latitude},${longitude}"

                    if (params.containsKey("pinName")) {
                        url += "(${params["pinName"]})"
                    }

                    val mapAppIntent = Intent(Intent.ACTION_VIEW, url.toUri())

                    // The intent is limited to a single maps package, so startActivity throws
                    // ActivityNotFoundException when that app is not installed.
                    mapAppIntent.setPackage("com.google.android.apps.maps")
                    activity.startActivity(mapAppIntent)
                }
                "check_permission_push_notification" -> {
                    // When notifications are already enabled, this command does nothing.
                    if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                        val title = activity.getString(R.string.megry_check_push_title)
                        val msg = activity.getString(R.string.megry_check_push_message)
                        val buttonText = activity.getString(R.string.megry_check_push_positive_button)
                        val negativeText = activity.getString(R.string.megry_check_push_negative_button)

                        activity.showConfirm(title, msg, buttonText, negativeText) { isPositive ->
                            if (isPositive) {
                                val intent = Intent().apply {
                                    // Opens the system notification settings screen for the
                                    // package named in the extra below.
                                    action = "android.settings.APP_NOTIFICATION_SETTINGS"
                                    addCategory(Intent.CATEGORY_DEFAULT)
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    putExtra("android.provider.extra.APP_PACKAGE", "jp.meltara")
                                }
                                activity.startActivity(intent)
                            }
                        }
                    }
                }
                "member_regist" -> {
                    // Registration opens only after the news request calls back, and both callback
                    // results are ignored. runOnUiThread moves the screen work onto the UI thread.
                    NewsModel.instance.getNewsList(activity, 1){ _, _ ->
                        activity.runOnUiThread {
                            // Guests raise the static force-init flag before registration starts.
                            if (CommonUtility.isGuest()) {
                                MiniAppBaseActivity.isForceInit = true
                            }
                            val intent = Intent(activity, RegistActivity::class.java)
                            intent.putExtra("title", activity.getString(R.string.mypage_regist))
                            activity.startActivity(intent)
                        }
                    }
                }
                "confirm_login" -> {
                    MegryCommonUtility.showLoginConfirm(activity, false)
                }
            }
        }

        /**
         * Splits at the first "?", then splits params on "&" and each param at its first "=".
         * Pieces without "=" are dropped, a repeated key keeps its last value, and values are not
         * decoded. Example: "a?x=1&y=2=3&z" gives ("a", {x=1, y=2=3}); a string with no "?" gives
         * an empty map.
         */
        fun commandToArray(command: String): Pair<String, Map<String, String>> {
            val map: MutableMap<String, String> = mutableMapOf()
            val commandAndParam = command.split("?", limit = 2)

            if (commandAndParam.size == 2) {
                val params = commandAndParam[1].split("&")

                for (param in params) {
                    val keyValuePair = param.split("=", limit = 2)
                    if (keyValuePair.size == 2) {
                        map[keyValuePair[0]] = keyValuePair[1]
                    }
                }
            }

            return Pair(commandAndParam[0], map)
        }

        /**
         * The home activity uses its current fragment's WebView, but only when that fragment is a
         * MiniAppBaseWebViewFragment. Every other activity type gets null, so commands that need a
         * WebView do nothing there.
         */
        private fun getWebView(activity: MiniAppBaseActivity): WebView? {
            return if (activity is MegryHomeActivity) {
                val currentFragment = activity.getCurrentFragment()
                (currentFragment as? MiniAppBaseWebViewFragment)?.mWebView
            } else if (activity is MegryCommonWebViewActivity) {
                activity.getWebView()
            } else {
                null
            }
        }

        /**
         * Called whenever a command selects a different rally id, and by init_quiz_param. It
         * clears the quiz flags and all cached page state except the animation URL.
         */
        fun initQuizParam() {
            MegryHomeActivity.isShowQuizModal = false
            MegryHomeActivity.questionType = null
            mHintText = null
            mLastLocation = null
            mQrCode = null
        }

        /**
         * Returns null when the host prefix is unknown, the path is empty, or the first path
         * segment is not in DEEPLINK_TARGET_LIST.
         */
        fun getMiniAppDeepLinkTarget(link: String, isDecode: Boolean = false): String? {
            var deeplinkUrl = link
            var uri = deeplinkUrl.toUri()

            // A link on this host may wrap the real link in its "link" query parameter. When that
            // parameter is non-empty, the inner link replaces both the URI and the string checked
            // below.
            if (deeplinkUrl.startsWith("https://deeplink.example")) {
                val queryLink = uri.getQueryParameter("link")

                if (!queryLink.isNullOrEmpty()) {
                    uri = queryLink.toUri()
                    deeplinkUrl = queryLink
                }
            }

            val pathSegments = uri.pathSegments
            if (pathSegments.isNotEmpty()) {
                // The prefix is the scheme and host only, so everything after it, including the
                // leading slash and the query, is kept.
                val prefixLength = when {
                    deeplinkUrl.startsWith("https://deeplink.example") -> {
                        "https://deeplink.example".length
                    }
                    deeplinkUrl.startsWith("https://stg-deeplink.example") -> {
                        "https://stg-deeplink.example".length
                    }
                    deeplinkUrl.startsWith("https://test-deeplink.example") -> {
                        "https://test-deeplink.example".length
                    }
                    deeplinkUrl.startsWith("https://golink.example") -> {
                        "https://golink.example".length
                    }
                    deeplinkUrl.startsWith("https://stg-golink.example") -> {
                        "https://stg-golink.example".length
                    }
                    deeplinkUrl.startsWith("https://test-golink.example") -> {
                        "https://test-golink.example".length
                    }
                    else -> -1
                }

                if (prefixLength >= 0) {
                    // Only the first path segment is compared, and it must match a listed target
                    // exactly.
                    for (deeplinkTarget in MiniAppCommonConst.DEEPLINK_TARGET_LIST) {
                        if (pathSegments[0] == deeplinkTarget) {
                            val target = deeplinkUrl.drop(prefixLength)
                            return if (isDecode) URLDecoder.decode(target, "UTF-8") else target
                        }
                    }
                }
            }

            return null
        }
    }
}
