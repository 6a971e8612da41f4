/*
 * On OK, strips the "[browser]" prefix from the message, passes the URL through the chrome
 * client's checkTrack and opens the resulting address with ACTION_VIEW in whichever app handles
 * it. On cancel nothing happens.
 */
package jp.meltara.base

import android.content.Intent
import android.net.Uri

internal class OpenUrlInBrowserCallback(
    private val handler: BaseWebViewChromeClient,
    private val message: String,
    private val fragment: BaseWebViewFragment
) : (Boolean) -> Unit {
    override fun invoke(isOk: Boolean) {
        if (isOk) {
            val url = message.removePrefix("[browser]")
            val newUrl = handler.checkTrack(url)
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(newUrl))
            fragment.startActivity(browserIntent)
        }
    }
}
