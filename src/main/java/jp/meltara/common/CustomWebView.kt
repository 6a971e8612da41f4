package jp.meltara.common

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The WebView of the home tab pages (fragment_home_webview), inflated from XML.
 */
class CustomWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr)
