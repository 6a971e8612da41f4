/*
 * Answers a JavaScript confirm dialog. On OK it strips the "[confirm]" prefix, maps the rest
 * through the chrome client's getTrack, logs coupon clicks, then confirms the result. On any other
 * answer it cancels the result.
 */
package jp.meltara.base

import android.webkit.JsResult

internal class ConfirmDialogCallback(
    private val handler: BaseWebViewChromeClient,
    private val message: String,
    private val fragment: BaseWebViewFragment,
    private val result: JsResult?
) : (Boolean) -> Unit {
    override fun invoke(isOk: Boolean) {
        if (isOk) {
            var url = message.removePrefix("[confirm]")
            url = handler.getTrack(url)
            if (url.startsWith("click_coupon_")) {
                // Coupon clicks are logged as "click_coupon_shop_..."
                val ret = StringBuffer(url)
                // Inserts "shop_" after the prefix, so "click_coupon_12" is logged as
                // "click_coupon_shop_12".
                ret.insert("click_coupon_".length, "shop_")
                (fragment.activity as? BaseActivity)?.logClickEvent(ret.toString())
            }
            result?.confirm()
        } else {
            result?.cancel()
        }
    }
}
