/*
 * Handles taps on Braze in-app messages whose link starts with one of six recognised prefixes. It
 * turns the link into a page name plus id, keyword and url values and opens that page through
 * CommonUtility.nextPage. Before navigating, it copies the tf, tr_source and tr_campaign query
 * values into shared CommonUtility fields. Links with other prefixes, or any exception while
 * parsing, fall through to the default Braze handling.
 */
package jp.meltara.common

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener
import jp.meltara.base.BaseActivity

class BrazeInAppMessageManagerListener(val activity: BaseActivity) : IInAppMessageManagerListener {
    override fun onInAppMessageClicked(inAppMessage: IInAppMessage): Boolean {
        val uri = inAppMessage.uri
        if (uri?.toString()?.startsWith("https://app-link.example") == true ||
            uri?.toString()?.startsWith("https://staging-app-link.example") == true ||
            uri?.toString()?.startsWith("https://test-app-link.example") == true ||
            uri?.toString()?.startsWith("https://go-link.example") == true ||
            uri?.toString()?.startsWith("https://staging-go-link.example") == true ||
            uri?.toString()?.startsWith("https://test-go-link.example") == true) {
            try {
                // When this matches, the top page opens with empty values, and no query value is
                // read, including the tracking ones.
                if (CommonUtility.containsPathSegmentMegry(uri.toString())) {
                    // Posted to the main looper, so it runs after this method has returned true:
                    // the message is hidden, the thread pauses 500 ms, then nextPage runs.
                    Handler(Looper.getMainLooper()).post {
                        BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(true)
                        Thread.sleep(500)
                        CommonUtility.nextPage(this.activity, "top", "", "", "")
                    }
                    return true
                }

                // The page is the last path segment, for example map for a path ending in /map;
                // when it is null, nextPage gets an empty string.
                val page = uri.lastPathSegment
                val id = uri.getQueryParameter("id")
                var keyword = uri.getQueryParameter("keyword")
                val url = uri.getQueryParameter("url")

                // map画面の場合、緯度経度指定の値を優先
                if (page == "map") {
                    try {
                        val lat = uri.getQueryParameter("lat")
                        val lon = uri.getQueryParameter("lon")
                        if (lat != null && lat.isNotEmpty() && lon != null && lon.isNotEmpty()) {
                            // For lat=35.6 and lon=139.7 the keyword becomes position=35.6:139.7;
                            // if either value is missing or empty, the keyword query value is
                            // kept.
                            keyword = "position=" + lat + ":" + lon
                        }
                    } catch (e: Exception) {
                    }
                }

                // 計測用　tf
                try {
                    // A missing tf gives 0, and a non-numeric value such as abc makes toInt throw,
                    // which the catch also turns into 0.
                    CommonUtility.mTf = uri.getQueryParameter("tf")?.toInt() ?: 0
                } catch (e: Exception) {
                    CommonUtility.mTf = 0
                }

                // 計測用　tr_source
                try {
                    CommonUtility.mTrSource = uri.getQueryParameter("tr_source") ?: ""
                } catch (e: Exception) {
                    CommonUtility.mTrSource = ""
                }

                // 計測用　tr_campaign
                try {
                    CommonUtility.mTrCampaign = uri.getQueryParameter("tr_campaign") ?: ""
                } catch (e: Exception) {
                    CommonUtility.mTrCampaign = ""
                }

                Handler(Looper.getMainLooper()).post {
                    BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(true)
                    Thread.sleep(500)
                    CommonUtility.nextPage(this.activity, page ?: "", id, keyword, url)
                }
                // Returning true tells Braze the click was handled here, so its own click action
                // is skipped.
                return true
            } catch (e: Exception) {
            }
        }

        return super.onInAppMessageClicked(inAppMessage)
    }
}
