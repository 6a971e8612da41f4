// Stand-in for Braze's notification helpers: picks/creates the channel and sets the accent colour.
package com.braze.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.braze.models.push.BrazeNotificationPayload;

public final class BrazeNotificationUtils {
    public static final String DEFAULT_CHANNEL_ID = "braze_default_channel";

    private BrazeNotificationUtils() {
    }

    /** The payload's channel when it exists, else the default channel (created when missing). */
    public static String getOrCreateNotificationChannelId(BrazeNotificationPayload payload) {
        Context context = payload.getContext();
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String wanted = payload.getNotificationChannelId();
        if (wanted != null && manager.getNotificationChannel(wanted) != null) {
            return wanted;
        }
        if (manager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
            // The channel name is fixed in this stub, whereas Braze takes the default channel's
            // name and description from its configuration.
            manager.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL_ID,
                    "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        return DEFAULT_CHANNEL_ID;
    }

    public static void setAccentColorIfPresentAndSupported(NotificationCompat.Builder builder,
            BrazeNotificationPayload payload) {
        Integer color = payload.getAccentColor();
        // Only the payload's colour is applied here, whereas Braze's helper falls back to the
        // configured default accent colour.
        if (color != null) {
            builder.setColor(color);
        }
    }
}
