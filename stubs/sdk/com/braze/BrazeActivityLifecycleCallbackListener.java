// Stand-in for Braze's activity lifecycle listener: opens/closes a session as activities start
// and stop, and attaches the in-app message manager to the resumed activity.
package com.braze;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.braze.ui.inappmessage.BrazeInAppMessageManager;

public class BrazeActivityLifecycleCallbackListener implements Application.ActivityLifecycleCallbacks {
    private final boolean mSessionHandling;
    private final boolean mRegisterInAppMessageManager;

    public BrazeActivityLifecycleCallbackListener(boolean sessionHandlingEnabled,
            boolean registerInAppMessageManager) {
        mSessionHandling = sessionHandlingEnabled;
        mRegisterInAppMessageManager = registerInAppMessageManager;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mSessionHandling) {
            // A session here is only a log entry under the activity's simple name, whereas Braze's
            // listener passes the activity itself to openSession, which opens a session reported
            // to Braze's servers.
            Braze.getInstance(activity).openSession(activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mSessionHandling) {
            Braze.getInstance(activity).closeSession(activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (mRegisterInAppMessageManager) {
            BrazeInAppMessageManager.getInstance().registerInAppMessageManager(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (mRegisterInAppMessageManager) {
            BrazeInAppMessageManager.getInstance().unregisterInAppMessageManager(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
