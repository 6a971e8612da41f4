// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), which the
// registry does not serve: keeps in memory the events the app logs, each as its name and
// parameters, and prints each as it comes ("[analytics] ..."); nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;
    private final List<String> mLog = Collections.synchronizedList(new ArrayList<>());

    public static final class Event {
        public static final String SCREEN_VIEW = "screen_view";

        private Event() {}
    }

    public static final class Param {
        public static final String SCREEN_NAME = "screen_name";
        public static final String SCREEN_CLASS = "screen_class";

        private Param() {}
    }

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /** Records the event as "name {param=value, ...}". */
    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        String entry = values.isEmpty() ? name : name + " " + values;
        mLog.add(entry);
        System.out.println("[analytics] " + entry);
    }

    /** What the app has logged, oldest first. */
    public List<String> getLog() {
        synchronized (mLog) {
            return new ArrayList<>(mLog);
        }
    }
}
