// Stand-in for the Braze engagement SDK (com.braze.Braze): keeps in memory what the app hands it
// (configuration, push token, sessions, custom events, purchases) and prints each entry as it
// comes ("[braze] ..."); nothing is sent anywhere.
package com.braze;

import android.content.Context;

import com.braze.configuration.BrazeConfig;
import com.braze.models.outgoing.BrazeProperties;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Braze {
    private static Braze sInstance;
    private static BrazeConfig sConfig;
    private static IBrazeNotificationFactory sNotificationFactory;

    private final Context mContext;
    private final List<String> mLog = Collections.synchronizedList(new ArrayList<>());

    private Braze(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Braze getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Braze(context);
        }
        return sInstance;
    }

    /** Keeps the configuration for the instance; the last one given wins. */
    public static synchronized boolean configure(Context context, BrazeConfig config) {
        sConfig = config;
        getInstance(context).record("configure " + config);
        return true;
    }

    public static synchronized BrazeConfig getConfiguration() {
        return sConfig;
    }

    public static synchronized void setCustomBrazeNotificationFactory(IBrazeNotificationFactory factory) {
        sNotificationFactory = factory;
    }

    public static synchronized IBrazeNotificationFactory getCustomBrazeNotificationFactory() {
        return sNotificationFactory;
    }

    public void setRegisteredPushToken(String token) {
        record("push token " + token);
    }

    /** Events from now on belong to this user. */
    public void changeUser(String userId) {
        record("user " + userId);
    }

    /** Location collection starts only when the configuration allows it, as with the service. */
    public void requestLocationInitialization() {
        BrazeConfig config = getConfiguration();
        boolean started = config != null && config.isLocationCollectionEnabled();
        record("location initialization " + (started ? "started" : "skipped (collection disabled)"));
    }

    public void logCustomEvent(String eventName, BrazeProperties properties) {
        record("event " + eventName + " " + properties);
    }

    public void logPurchase(String productId, String currencyCode, BigDecimal price, int quantity,
            BrazeProperties properties) {
        record("purchase " + productId + " " + quantity + " x " + price.toPlainString() + " "
                + currencyCode + " " + properties);
    }

    void openSession(String activityName) {
        record("session open " + activityName);
    }

    void closeSession(String activityName) {
        record("session close " + activityName);
    }

    public Context getApplicationContext() {
        return mContext;
    }

    /** Everything recorded so far, oldest first. */
    public List<String> getLog() {
        synchronized (mLog) {
            return new ArrayList<>(mLog);
        }
    }

    public void record(String entry) {
        mLog.add(entry);
        System.out.println("[braze] " + entry);
    }
}
