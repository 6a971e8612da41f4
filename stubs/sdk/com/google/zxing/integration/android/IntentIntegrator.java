// Stand-in for zxing-android-embedded's IntentIntegrator: builds the intent that starts a scan.
package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;

public class IntentIntegrator {
    public static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";

    private final Activity mActivity;
    private Class<?> mCaptureActivity;

    public IntentIntegrator(Activity activity) {
        mActivity = activity;
    }

    public IntentIntegrator setCaptureActivity(Class<?> captureActivity) {
        mCaptureActivity = captureActivity;
        return this;
    }

    public Intent createScanIntent() {
        // Unset, this leaves no component; the library defaults to its CaptureActivity.
        Intent intent = mCaptureActivity != null ? new Intent(mActivity, mCaptureActivity) : new Intent();
        intent.setAction(SCAN_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
