// Stand-in for Braze's in-app message manager: holds the listener the app installs, the activity
// messages are shown over and the message on screen. A console shows a message with display() and
// taps it with click(); nothing is fetched from a service.
package com.braze.ui.inappmessage;

import android.app.Activity;
import android.content.Intent;

import com.braze.Braze;
import com.braze.models.inappmessage.IInAppMessage;
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener;

public class BrazeInAppMessageManager {
    private static BrazeInAppMessageManager sInstance;

    private IInAppMessageManagerListener mListener;
    private Activity mActivity;
    private IInAppMessage mDisplayed;

    public static synchronized BrazeInAppMessageManager getInstance() {
        if (sInstance == null) {
            sInstance = new BrazeInAppMessageManager();
        }
        return sInstance;
    }

    public void setCustomInAppMessageManagerListener(IInAppMessageManagerListener listener) {
        mListener = listener;
    }

    public void registerInAppMessageManager(Activity activity) {
        mActivity = activity;
    }

    public void unregisterInAppMessageManager(Activity activity) {
        if (mActivity == activity) {
            mActivity = null;
        }
    }

    /** Shows a message over the registered activity; false when no activity is registered. */
    public boolean display(IInAppMessage message) {
        if (mActivity == null) {
            return false;
        }
        mDisplayed = message;
        Braze.getInstance(mActivity).record("in-app message shown " + message.getUri());
        return true;
    }

    /** Taps the message on screen: the listener first, else the message's link is opened. */
    public boolean click() {
        IInAppMessage message = mDisplayed;
        if (message == null) {
            return false;
        }
        boolean handled = mListener != null && mListener.onInAppMessageClicked(message);
        if (!handled) {
            hideCurrentlyDisplayingInAppMessage(true);
            if (message.getUri() != null && mActivity != null) {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, message.getUri()));
            }
        }
        return true;
    }

    public void hideCurrentlyDisplayingInAppMessage(boolean dismissed) {
        mDisplayed = null;
    }
}
