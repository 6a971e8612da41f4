// Stand-in for zxing-android-embedded's capture manager: ties the scanner view to the activity's
// lifecycle and camera permission; a single decode's code is returned to the caller as the
// activity's result ("SCAN_RESULT", "SCAN_RESULT_FORMAT").
package com.journeyapps.barcodescanner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class CaptureManager {
    static final int CAMERA_PERMISSION_REQUEST = 250;

    private final Activity mActivity;
    private final DecoratedBarcodeView mBarcodeView;
    private boolean mAskedPermission;
    private boolean mDestroyed;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        mActivity = activity;
        mBarcodeView = barcodeView;
    }

    /**
     * Empty in this stub, whereas the library reads scan options from the intent extras; none of
     * them take effect here.
     */
    public void initializeFromIntent(Intent intent, Bundle savedInstanceState) {
    }

    public void decode() {
        mBarcodeView.decodeSingle(result -> {
            Intent data = new Intent("com.google.zxing.client.android.SCAN");
            // Only text and format are returned, while the library also adds extras such as the
            // raw bytes.
            data.putExtra("SCAN_RESULT", result.getText());
            data.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
            mActivity.setResult(Activity.RESULT_OK, data);
            mActivity.finish();
        });
    }

    public void onResume() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            mBarcodeView.resume();
        } else if (!mAskedPermission) {
            mAskedPermission = true;
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA},
                    CAMERA_PERMISSION_REQUEST);
        }
    }

    public void onPause() {
        mBarcodeView.pause();
    }

    public void onDestroy() {
        mDestroyed = true;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Without the camera permission the scan ends, returning "cancelled" to the caller. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != CAMERA_PERMISSION_REQUEST || mDestroyed) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mBarcodeView.resume();
        } else {
            mActivity.setResult(Activity.RESULT_CANCELED);
            mActivity.finish();
        }
    }
}
