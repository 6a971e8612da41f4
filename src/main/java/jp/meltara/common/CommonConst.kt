/*
 * Holds the app's process-wide settings and URL table in one companion object, plus a helper that
 * decodes an image Uri into a Bitmap. Every app URL built from the app's own hosts is composed
 * from host(), so a meltara.host system property moves them all to one local machine. The mutable
 * flags are plain static fields shared by every caller, and examF picks between two sets of base
 * URLs. Properties defined with get() are recomputed on each read. The lazy ones fix their value
 * on first read, so examF and meltara.host must be set before they are first touched.
 */
package jp.meltara.common

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.InputFilter
import jp.meltara.api.HomeTabData
import jp.meltara.api.SnsLoginData

class CommonConst {

    companion object {
        /**
         * Every fixed host of the app goes through this. The system property meltara.host
         * (scheme, host and port, e.g. http://127.0.0.1:18080), when set, takes the place of the
         * URL's own scheme and host, so that every call stays on that machine.
         */
        fun host(url: String): String {
            val local = System.getProperty("meltara.host") ?: return url
            return url.replaceFirst(Regex("^https?://[^/]+"), local.trimEnd('/'))
        }

        /**
         * Mutable global state with no synchronization, read and written directly by callers.
         */
        var isLogin = false
        var isGuest = false
        var letsServiceUseF = true
        var henaiServiceUseF = false
        var pointF = false
        /**
         * Always false: nothing can switch it on at runtime.
         */
        fun isGeoFence() = false
        var storeUrl: String? = null
        /**
         * When true, webViewBaseUrl and baseUrl both resolve to the app-ex host instead of their
         * usual hosts.
         */
        var examF = false

        val webViewBaseUrl: String
            get() = if (examF) {
                host("https://app-ex.city-guide.example")
            } else {
                host("https://app-web.city-guide.example")
            }



        val baseUrl: String
            get() = if (examF) {
                host("https://app-ex.city-guide.example")
            } else {
                host("https://api.city-guide.example")
            }

        /**
         * Unlike baseUrl, this ignores examF and always targets the api host, subject only to
         * host().
         */
        val realBaseUrl: String get() = host("https://api.city-guide.example")

        val appWebBaseUrl: String get() = host("https://app-web.city-guide.example")

        val adjustEnv: String get() = "production"

        val FACEBOOK_URL = "https://www.facebook.com/example_guide/"
        val INSTAGRAM_URL = "https://www.instagram.com/example_guide/?hl=ja"
        val TWITTER_URL = "https://twitter.com/example_guide?lang=ja"

        /**
         * Lazy, so the examF value at first access is frozen into this and every other lazy URL
         * built on webViewBaseUrl.
         */
        val RULE_URL by lazy { "$webViewBaseUrl/static/terms.html" }
        val POINT_RULE_URL by lazy { "$webViewBaseUrl/webview/point_agreement/" }
        val REVIEW_GUIDELINE_URL by lazy { "$webViewBaseUrl/webview/guideline/" }
        val PRIVACY_POLICY_URL by lazy { "$webViewBaseUrl/static/policy.html" }
        val TOKUSHOUHOU_URL by lazy { "$webViewBaseUrl/static/law.html" }
        val MEMBER_RULE_URL by lazy { "$webViewBaseUrl/static/agreement.html" }
        val ADVERTISING_URL by lazy { "$webViewBaseUrl/static/policy.html" }
        val PRIVACY_PROTECTION_POLICY_URL by lazy { "$webViewBaseUrl/static/policy.html" }
        val DISCLAIMER_URL by lazy { "$webViewBaseUrl/static/notice.html" }
        val ABOUT_URL get() = host("https://www.city-guide.example/corporate/")
        val HELP_URL get() = host("https://www.city-guide.example/help/")
        val SUPPORT_URL get() = host("https://www.city-guide.example/form/contact/")

        val PURCHASED_URL by lazy { "$webViewBaseUrl/webview/purchased/" }
        val REVIEW_LIST_URL by lazy { "$webViewBaseUrl/webview/mypage/review/list/" }
        val PURCHASED_HISTORLY_URL: String by lazy { "$webViewBaseUrl/webview/purchasedproduct/" }
        val SELECT_CREDIT_CARD_TICKET_CALLBACK_URL: String by lazy { "$webViewBaseUrl/ticket/purchase/input/" }
        val SELECT_CREDIT_CARD_PRODUCT_CALLBACK_URL: String by lazy { "$webViewBaseUrl/product/purchase/input/" }
        val TICKET_PURCHASED_INPUT_URL: String by lazy { "$webViewBaseUrl/ticket/purchase/input/" }
        val TICKET_PURCHASED_COMPLETE_URL: String by lazy { "$webViewBaseUrl/ticket/purchase/complete/" }
        val PRODUCT_PURCHASED_INPUT_URL: String by lazy { "$webViewBaseUrl/product/purchase/input/" }
        val PRODUCT_PURCHASED_CONFIRM_URL: String by lazy { "$webViewBaseUrl/product/purchase/confirm/" }
        val PRODUCT_PURCHASED_COMPLETE_URL: String by lazy { "$webViewBaseUrl/product/purchase/complete/" }
        val CAMPAIGN_URL: String by lazy { "$webViewBaseUrl/webview/mypage/campaign/" }
        val ENTRY_CAMPAIGN_URL: String by lazy { "$webViewBaseUrl/webview/mypage/campaign/entry/" }

        val HOME_FEATURE_URL: String by lazy { "$webViewBaseUrl/webview/feature/" }
        /**
         * Computed once when the companion object initializes, so meltara.host must already be set
         * by then.
         */
        val HOME_ARTICLE_URL = host("https://www.city-guide.example/style/list/")
        val HOME_ARTICLE_DETAIL_BASE_URL = host("https://www.city-guide.example/article/")
        val HOME_ARTICLE_NEW_URL: String by lazy { "$webViewBaseUrl/webview/article/new/" }
        val HOME_ARTICLE_RANKING_URL: String by lazy { "$webViewBaseUrl/webview/article/ranking/" }
        val HOME_RECOMMEND_URL: String by lazy { "$webViewBaseUrl/webview/top/" }
        val HOME_EVENT_URL: String by lazy { "$webViewBaseUrl/webview/event/" }
        val HOME_COUPON_URL: String by lazy { "$webViewBaseUrl/webview/coupon/" }
        val HOME_W_COUPON_URL: String by lazy { "$webViewBaseUrl/webview/wakutocoupon/" }
        val HOME_TICKET_URL: String by lazy { "$webViewBaseUrl/webview/ticket_only/" }
        val HOME_ACTIVITY_URL: String by lazy { "$webViewBaseUrl/webview/activity/" }
        val HOME_NEWS_DETAIL_BASE_URL = host("https://www.city-guide.example/news/")

        /**
         * Built on appWebBaseUrl, so these stay on the app-web host even when examF is true.
         */
        val MEMBER_REGIST_COMPLETE_URL: String by lazy { "$appWebBaseUrl/webview/member/create/complete/" }
        val POINT_URL: String by lazy { "$appWebBaseUrl/webview/mypage/lets_point/history/get/" }
        val POINT_NO_REGIST_URL: String by lazy { "$appWebBaseUrl/webview/mypage/sms/unauthenticated/" }
        val EDIT_TEL_URL: String by lazy { "$appWebBaseUrl/webview/mypage/sms/cellphone/" }
        val SMS_AUTHENTICATION_URL: String by lazy { "$appWebBaseUrl/webview/member/sms/" }
        val PURCHASED_PRODUCT_CONFIRM_URL: String by lazy { "$appWebBaseUrl/product/purchase/" }
        val PURCHASED_TICKET_CONFIRM_URL: String by lazy { "$appWebBaseUrl/ticket/purchase/" }
        val REVIEW_ABOUT_SMS_URL: String by lazy { "$appWebBaseUrl/webview/about_sms" }

        val HENAI_URL = "https://www.partner-guide.example/"

        // Cardholder name input: accepts only ASCII letters, digits and spaces
        var CARD_NAME_FILTER = InputFilter { source, start, end, dest, dstart, dend ->
            if (source.toString().matches("^[0-9a-zA-Z ]+$".toRegex())) {
                // Returning the source unchanged keeps the inserted text as typed. Returning an
                // empty string discards the whole inserted chunk, so pasting "Ab-1" inserts
                // nothing, not "Ab1". A deletion has an empty source, fails the + match and
                // returns an empty string, which still lets the deletion through.
                source ?: ""
            } else {
                ""
            }
        }
        val BIRTHDAY_MONTH = 1
        val BIRTHDAY_DAY = 2
        val BIRTHDAY_YEAR = 0
        /**
         * Shared default that stays in effect until some caller assigns a new instance.
         */
        var homeTabData: HomeTabData = HomeTabData(0, 0, 0, 0, 0, 0, 0)
        var snsLoginData = SnsLoginData(1, 1, 1, 0, 1)
    }
}

/**
 * Returns null instead of throwing when decoding fails, so callers only need a null check.
 */
fun Uri.getBitmapOrNull(contentResolver: ContentResolver): Bitmap? {
    return try {
        // ImageDecoder exists from API 29 (Q). Older devices fall back to the MediaStore loader.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val source = ImageDecoder.createSource(contentResolver, this)
            ImageDecoder.decodeBitmap(source)
        } else {
            MediaStore.Images.Media.getBitmap(contentResolver, this)
        }
    } catch (e: Throwable) {
        null
    }
}
