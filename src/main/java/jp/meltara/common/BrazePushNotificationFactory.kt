/*
 * Builds the system notification for each Braze push payload. Tapping it always opens
 * SplashActivity in a fresh task. When the deep link starts with one of six recognised prefixes,
 * the link, page, id, keyword and url are attached as extras, mirroring what the in-app message
 * listener passes to navigation. The large icon and big picture are downloaded synchronously with
 * Glide and applied only when the download succeeds. Finally, a high-importance channel is
 * registered under the same channel id the builder uses, and the built notification is returned.
 */
package jp.meltara.common

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.braze.IBrazeNotificationFactory
import com.braze.models.push.BrazeNotificationPayload
import com.braze.push.BrazeNotificationUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import jp.meltara.R
import jp.meltara.login.SplashActivity

class BrazePushNotificationFactory : IBrazeNotificationFactory {
    override fun createNotification(payload: BrazeNotificationPayload): Notification? {
        // Without a context nothing can be built, so this factory yields no notification for the
        // payload.
        val context = payload.context ?: return null

        // pending intents and notification channels
        val notificationIntent = Intent(context, SplashActivity::class.java)
        // CLEAR_TASK together with NEW_TASK clears any existing task of the app, so SplashActivity
        // starts as its new root.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

        val link = payload.deeplink
        if (link?.startsWith("https://app-link.example") == true ||
            link?.startsWith("https://staging-app-link.example") == true ||
            link?.startsWith("https://test-app-link.example") == true ||
            link?.startsWith("https://go-link.example") == true ||
            link?.startsWith("https://staging-go-link.example") == true ||
            link?.startsWith("https://test-go-link.example") == true) {
            try {
                // When this matches, the extras name the top page with empty id, keyword and url
                // instead of values parsed from the link.
                if (CommonUtility.containsPathSegmentMegry(link)) {
                    notificationIntent.putExtra("uri", link)
                    notificationIntent.putExtra("page", "top")
                    notificationIntent.putExtra("id", "")
                    notificationIntent.putExtra("keyword", "")
                    notificationIntent.putExtra("url", "")
                } else {
                    // The link is parsed as is, and each query value is decoded when read. The
                    // in-app message listener also parses its link without decoding.
                    val uri = Uri.parse(link)
                    // A missing query value gives a null extra; the last path segment names the
                    // page, for example map for a path ending in /map.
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
                                // For lat=35.6 and lon=139.7 the keyword extra becomes
                                // position=35.6:139.7, replacing any keyword query value.
                                keyword = "position=" + lat + ":" + lon
                            }
                        } catch (e: Exception) {
                        }
                    }
                    // The raw link travels as the uri extra beside the parsed values; a link
                    // without a recognised prefix adds no extras, and a tap only opens
                    // SplashActivity.
                    notificationIntent.putExtra("uri", link)
                    notificationIntent.putExtra("page", page)
                    notificationIntent.putExtra("id", id)
                    notificationIntent.putExtra("keyword", keyword)
                    notificationIntent.putExtra("url", url)
                }
            } catch (e: Exception) {
            }
        }

        // The request code follows the deep link, so notifications with different links keep
        // their own PendingIntent and extras. The mutability flag is required when targeting
        // Android 12 or later.
        val contentIntent = PendingIntent.getActivity(context, link?.hashCode() ?: 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // The same id goes to the builder and to the channel created below, so the notification
        // belongs to that channel.
        val channelId = BrazeNotificationUtils.getOrCreateNotificationChannelId(payload)

        // small and large notification icons
        val smallNotificationIconId = R.mipmap.ic_status_push
        val largeIconUrl = payload.largeIcon
        var largeNotificationIcon: Bitmap? = null
        // A null or empty URL skips the download and leaves the large icon unset.
        if (largeIconUrl != null && largeIconUrl.isNotEmpty()) {
            try {
                // submit().get() blocks the calling thread until the bitmap arrives; a failed load
                // surfaces as an exception, which the catch turns into a null icon.
                largeNotificationIcon = Glide.with(context)
                        .asBitmap()
                        .load(largeIconUrl)
                        .listener(object : RequestListener<Bitmap?> {
                            override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap?>, isFirstResource: Boolean): Boolean {
                                largeNotificationIcon = null
                                return true
                            }

                            override fun onResourceReady(resource: Bitmap?, model: Any, target: Target<Bitmap?>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                return false
                            }
                        })
                        .submit()
                        .get()
            } catch (ex: Exception) {
                largeNotificationIcon = null
            }
        }

        // big image
        var bigNotificationIcon: Bitmap? = null
        val bigImageUrl = payload.bigImageUrl
        if (bigImageUrl != null && bigImageUrl.isNotEmpty()) {
            try {
                // Loaded the same way as the large icon; a missing or failed image leaves the
                // notification in its default style instead of BigPictureStyle.
                bigNotificationIcon = Glide.with(context)
                        .asBitmap()
                        .load(bigImageUrl)
                        .listener(object : RequestListener<Bitmap?> {
                            override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap?>, isFirstResource: Boolean): Boolean {
                                bigNotificationIcon = null
                                return true
                            }

                            override fun onResourceReady(resource: Bitmap?, model: Any, target: Target<Bitmap?>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                return false
                            }
                        })
                        .submit()
                        .get()
            } catch (ex: Exception) {
                bigNotificationIcon = null
            }
        }

        // construct the notification
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallNotificationIconId)
        if (largeNotificationIcon != null) {
            notificationBuilder.setLargeIcon(largeNotificationIcon)
        }
        if (bigNotificationIcon != null) {
            notificationBuilder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bigNotificationIcon))
        }
        // PRIORITY_HIGH governs Android 7.1 and lower, which have no channels; the channel
        // importance set below plays that role on Android 8.0 and later.
        notificationBuilder
                .setContentTitle(payload.titleText)
                .setContentText(payload.contentText)
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH) //アプリの通知領域に表示
        BrazeNotificationUtils.setAccentColorIfPresentAndSupported(notificationBuilder, payload)

        // custom code 情報：importance
        val name = context.getString(R.string.app_name)
        val importance = NotificationManager.IMPORTANCE_HIGH
        val mChannel = NotificationChannel(
                channelId,
                name,
                importance
        )
        mChannel.description = "Notification by Braze."
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // If a channel with this id already exists, its name and description are updated instead
        // of a second channel being created.
        notificationManager.createNotificationChannel(mChannel)

        return notificationBuilder.build()
    }
}
