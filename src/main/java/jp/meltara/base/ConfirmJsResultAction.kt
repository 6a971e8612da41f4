/*
 * Confirms the JavaScript dialog result when run, and does nothing if the result is null.
 */
package jp.meltara.base

import android.webkit.JsResult

internal class ConfirmJsResultAction(
    private val result: JsResult?
) : () -> Unit {
    override fun invoke() {
        result?.confirm()
    }
}
