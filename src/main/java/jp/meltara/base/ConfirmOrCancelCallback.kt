/*
 * Resolves a JavaScript dialog with the user's answer: OK confirms the result and any other answer
 * cancels it. A null result is ignored.
 */
package jp.meltara.base

import android.webkit.JsResult

internal class ConfirmOrCancelCallback(
    private val result: JsResult?
) : (Boolean) -> Unit {
    override fun invoke(isOk: Boolean) {
        if (isOk) {
            result?.confirm()
        } else {
            result?.cancel()
        }
    }
}
