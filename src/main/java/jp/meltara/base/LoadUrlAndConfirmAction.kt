/*
 * Loads the URL held in the shared reference into the fragment's WebView, reading it when the
 * action runs. An empty URL is skipped. The JavaScript result is confirmed either way.
 */
package jp.meltara.base

import android.webkit.JsResult
import kotlin.jvm.internal.Ref

internal class LoadUrlAndConfirmAction(
    private val targetUrl: Ref.ObjectRef<String>,
    private val fragment: BaseWebViewFragment,
    private val result: JsResult?
) : () -> Unit {
    override fun invoke() {
        if (targetUrl.element.isNotEmpty()) {
            fragment.mWebView?.loadUrl(targetUrl.element)
        }
        result?.confirm()
    }
}
