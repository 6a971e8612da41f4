// Stand-in for Braze's in-app message model: the link a message opens when tapped.
package com.braze.models.inappmessage;

import android.net.Uri;

public interface IInAppMessage {
    Uri getUri();
}
