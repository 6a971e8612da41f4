/*
 * Exposes postMessage to page JavaScript and forwards each message, together with the owning
 * activity, to MiniAppCommonUtility.next.
 */
package jp.meltara.miniapp.common

import android.webkit.JavascriptInterface

class WebAppInterface(private val baseActivity: MiniAppBaseActivity) {
    @JavascriptInterface
    fun postMessage(message: String) {
        MiniAppCommonUtility.next(baseActivity, message)
    }
}
