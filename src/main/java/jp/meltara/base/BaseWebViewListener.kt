/*
 * Callbacks a web view screen offers: load a URL, reload, or show a delayed toast.
 */
package jp.meltara.base

interface BaseWebViewListener {
    fun webViewLoad(urlStr: String)
    fun webViewReload()
    fun showToast(message: String, delay: Long)
}
