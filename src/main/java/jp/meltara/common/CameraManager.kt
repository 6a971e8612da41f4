/*
 * Checks runtime permissions for camera features and either reports the result to the callback at
 * once or starts a permission request from the given activity. When a request starts, the callback
 * is not invoked here. Instead, it is stored in the activity's mPermissionResultCallback,
 * replacing any callback stored before. Both methods use request code 1000.
 */
package jp.meltara.common

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import jp.meltara.base.BaseActivity

class CameraManager {
    companion object {
        fun checkPermissions(baseActivity: BaseActivity, callback: ((Boolean) -> Unit)?) {
            val cameraPermission =
                ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.CAMERA)
            val storagePermission = ContextCompat.checkSelfPermission(
                baseActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            // Both permissions are requested together when either is missing; for example, camera
            // granted but storage denied still asks for both.
            if (cameraPermission != PackageManager.PERMISSION_GRANTED ||
                storagePermission != PackageManager.PERMISSION_GRANTED
            ) {
                baseActivity.mPermissionResultCallback = callback
                ActivityCompat.requestPermissions(baseActivity,
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), 1000
                )
            } else {
                // With a null callback, nothing is reported.
                callback?.invoke(true)
            }
        }

        /**
         * Camera permission for the QR reader. When it is missing, it is requested only if
         * isRequest is true; otherwise the callback gets false at once.
         */
        fun checkQrPermissions(baseActivity: BaseActivity, isRequest: Boolean, callback: ((Boolean) -> Unit)?) {
            if (ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                callback?.invoke(true)
            } else if (isRequest) {
                baseActivity.mPermissionResultCallback = callback
                ActivityCompat.requestPermissions(baseActivity, arrayOf(Manifest.permission.CAMERA), 1000)
            } else {
                callback?.invoke(false)
            }
        }
    }
}
