/*
 * Runs after a permission request for a WebView file input. If the permission was granted, it
 * opens a chooser built from the page's file chooser params and offers a camera capture intent
 * alongside it. It also stores the capture file in the activity's mDefaultImageUri before starting
 * the chooser. If any step throws, the pending mFilePathCallback is answered with null and
 * cleared. A denied permission does nothing here.
 */
package jp.meltara.base

import android.content.Intent
import android.os.Parcelable
import android.provider.MediaStore
import android.util.Log
import android.webkit.WebChromeClient
import jp.meltara.R
import jp.meltara.common.CommonUtility
import kotlin.jvm.internal.Ref

internal class FileChooserPermissionCallback(
    private val fileChooserParams: WebChromeClient.FileChooserParams?,
    private val fragment: BaseWebViewFragment,
    private val baseActivity: Ref.ObjectRef<BaseActivity>
) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            try {
                // The !! throws when the params are null, and the catch below then answers the
                // callback.
                val intent = fileChooserParams!!.createIntent()
                val chooserIntent = Intent.createChooser(
                    intent,
                    fragment.getString(R.string.select_photo)
                )
                // If the fragment is not attached to a BaseActivity, this returns without starting
                // anything and without answering the callback.
                val currentActivity = fragment.activity as? BaseActivity ?: return

                val imageFile = CommonUtility.createImageFile(currentActivity)

                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // EXTRA_OUTPUT makes the camera app write the full photo to imageFile instead of
                // returning a thumbnail.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFile)

                chooserIntent.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    arrayOf<Parcelable>(takePictureIntent)
                )

                // Set before the chooser starts, so the value is already in place when the result
                // arrives.
                baseActivity.element.mDefaultImageUri = imageFile
                // The outcome comes back through the activity's onActivityResult, tagged with
                // request code 8000.
                currentActivity.startActivityForResult(
                    chooserIntent,
                    8000
                )
            } catch (e: Exception) {
                Log.e("FileChooserPermission", "Unable to open the file chooser", e)
                // Answering null tells the WebView that no file was chosen. Clearing the field
                // stops the spent callback from being called again.
                baseActivity.element.mFilePathCallback?.onReceiveValue(null)
                baseActivity.element.mFilePathCallback = null
            }
        }
    }
}
