// Stand-in for Braze's push payload, read from the data of a Braze push message. Keys: "t" title,
// "a" text, "uri" deep link, "li" large icon URL, "bi" big image URL, "cid" channel id,
// "ac" accent colour (#RRGGBB).
package com.braze.models.push;

import android.content.Context;
import android.graphics.Color;

import java.util.Map;

public class BrazeNotificationPayload {
    private final Context mContext;
    private final Map<String, String> mData;

    public BrazeNotificationPayload(Context context, Map<String, String> data) {
        mContext = context;
        mData = data;
    }

    public Context getContext() {
        return mContext;
    }

    public String getTitleText() {
        return mData.get("t");
    }

    public String getContentText() {
        return mData.get("a");
    }

    public String getDeeplink() {
        return mData.get("uri");
    }

    public String getLargeIcon() {
        return mData.get("li");
    }

    public String getBigImageUrl() {
        return mData.get("bi");
    }

    public String getNotificationChannelId() {
        return mData.get("cid");
    }

    public Integer getAccentColor() {
        String color = mData.get("ac");
        try {
            return color == null ? null : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
