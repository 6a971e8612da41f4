/*
 * Receives Firebase pushes. Messages that Braze recognises go to Braze's handler; all others
 * become a high-importance notification that opens SplashActivity, carrying the message's page and
 * id data as extras. New device tokens are saved through DeviceKeyModel.
 */
package jp.meltara.common

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import jp.meltara.R
import jp.meltara.api.DeviceKeyModel
import jp.meltara.login.SplashActivity

class MeltaRaFirebaseMessagingService : FirebaseMessagingService() {

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * The save callback ignores its arguments, so the outcome of the save is not acted on.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The backend keeps the device key it sends pushes to.
        DeviceKeyModel.instance.save(this, token) { _, _ -> }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        messageReceived(message)
    }

    /**
     * メッセージ受信処理
     * @param remoteMessage メッセージ
     */
    private fun messageReceived(remoteMessage: RemoteMessage?) {
        if (remoteMessage == null) { return }

        // Braze
        if (BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this, remoteMessage)) { return }

        // The title and body stay empty when there is no notification payload, for example in a
        // data-only message.
        var titleMsg = ""
        var bodyMsg = ""
        val nPayload = remoteMessage.notification
        if (nPayload != null) {
            titleMsg = nPayload.title ?: ""
            bodyMsg = nPayload.body ?: ""
        }

        // handle packet with notification
        val packet = remoteMessage.data

        // A missing key becomes an empty string, which sendNoticication treats as absent and does
        // not add as an extra.
        val page = packet["page"] ?: ""
        val pageId = packet["id"] ?: ""

        // Keyword, url and largeIcon keep their defaults here, so those extras and the large icon
        // are never set from this path.
        sendNoticication(titleMsg, bodyMsg, page, pageId)
    }

    /**
     * プッシュ通知送信
     * @param title タイトル
     * @param body 本文
     * @param page 詳細表示でのJSON種別
     * @param id 詳細表示のためのID
     */
    private fun sendNoticication(title: String, body: String, page:String, id: String, keyword: String = "", url: String="", largeIcon: Bitmap? = null) {
        val intent = Intent(this, SplashActivity::class.java)
        // Tapping the notification clears any existing task and starts the app from the splash
        // screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        if (page.isNotEmpty()) {
            intent.putExtra("page", page)
        }
        if (id.isNotEmpty()) {
            intent.putExtra("id", id)
        }
        if (keyword.isNotEmpty()) {
            intent.putExtra("keyword", keyword)
        }
        if (url.isNotEmpty()) {
            intent.putExtra("url", url)
        }

        // The request code is always 0 and FLAG_UPDATE_CURRENT is set, so each message updates the
        // same PendingIntent with the latest extras.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        var notificationBuilder = NotificationCompat.Builder(this, "LETS_ENJOY_NOTIFICATION")
        notificationBuilder.setSmallIcon(R.mipmap.ic_status_push)
        notificationBuilder.setLargeIcon(largeIcon)
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentText(body)
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.priority = NotificationCompat.PRIORITY_HIGH

        val channelName = getString(R.string.app_name)
        // Creating a channel whose id already exists is permitted and keeps the importance the
        // user chose, so it can run for every message.
        val mChannel = NotificationChannel("LETS_ENJOY_NOTIFICATION",
            channelName, NotificationManager.IMPORTANCE_HIGH)
        mChannel.run {
            setDescription("Channle for Let's ENJOY TOKYO")
        }

        val mNotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.createNotificationChannel(mChannel)

        val notificationManager = NotificationManagerCompat.from(this)

        // The id is fixed, so each new push replaces the previous notification instead of stacking
        // beside it.
        notificationManager.notify(90001, notificationBuilder.build())
    }
}
