// Stand-in for Braze's push handling on top of Firebase messages: a message whose data carries
// "_ab" = "true" is Braze's; its notification is built by the app's factory (or a plain default)
// and posted. Other messages are left to the caller.
package com.braze.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.braze.Braze;
import com.braze.IBrazeNotificationFactory;
import com.braze.models.push.BrazeNotificationPayload;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A plain class of static calls in this stub, unlike Braze's, which extends
 * FirebaseMessagingService.
 */
public class BrazeFirebaseMessagingService {
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    public static boolean isBrazePushNotification(RemoteMessage message) {
        return "true".equals(message.getData().get("_ab"));
    }

    public static boolean handleBrazeRemoteMessage(Context context, RemoteMessage message) {
        if (!isBrazePushNotification(message)) {
            return false;
        }
        Map<String, String> data = message.getData();
        BrazeNotificationPayload payload = new BrazeNotificationPayload(context, data);
        IBrazeNotificationFactory factory = Braze.getCustomBrazeNotificationFactory();
        Notification notification = factory != null
                ? factory.createNotification(payload) : defaultNotification(payload);
        Braze braze = Braze.getInstance(context);
        if (notification == null) {
            braze.record("push dropped " + payload.getTitleText());
            return true;
        }
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Ids count up from 1 here and the notification is posted at once on the calling thread,
        // whereas Braze derives the id from the payload and builds the notification in the
        // background.
        manager.notify(sNextId.getAndIncrement(), notification);
        braze.record("push shown " + payload.getTitleText() + " / " + payload.getContentText()
                + " -> " + payload.getDeeplink());
        return true;
    }

    private static Notification defaultNotification(BrazeNotificationPayload payload) {
        Context context = payload.getContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                BrazeNotificationUtils.getOrCreateNotificationChannelId(payload))
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(payload.getTitleText())
                .setContentText(payload.getContentText());
        BrazeNotificationUtils.setAccentColorIfPresentAndSupported(builder, payload);
        return builder.build();
    }
}
