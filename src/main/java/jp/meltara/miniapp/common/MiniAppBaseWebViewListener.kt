/*
 * Callbacks that a mini-app web view host implements for loading, reloading and showing toasts.
 */
package jp.meltara.miniapp.common

interface MiniAppBaseWebViewListener {
    fun webViewLoad(urlStr: String)
    fun webViewReload()
    fun showToast(message: String, delay: Long)
}
