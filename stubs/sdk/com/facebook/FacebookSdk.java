// Stand-in for the Facebook SDK's global settings (only the Graph API version is held).
package com.facebook;

public final class FacebookSdk {
    private static volatile String sGraphApiVersion = "v24.0";

    private FacebookSdk() {
    }

    public static void setGraphApiVersion(String version) {
        sGraphApiVersion = version;
    }
}
