// Stand-in for Braze's push notification factory interface: builds the notification for a push.
package com.braze;

import android.app.Notification;

import com.braze.models.push.BrazeNotificationPayload;

public interface IBrazeNotificationFactory {
    Notification createNotification(BrazeNotificationPayload payload);
}
