// Stand-in for Braze's in-app message listener; returning false leaves the click to the manager.
package com.braze.ui.inappmessage.listeners;

import com.braze.models.inappmessage.IInAppMessage;

public interface IInAppMessageManagerListener {
    default boolean onInAppMessageClicked(IInAppMessage inAppMessage) {
        return false;
    }
}
