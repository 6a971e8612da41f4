package jp.meltara.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import kotlin.Pair

class TakePictureWithUriContract : ActivityResultContract<Uri, Pair<Boolean, Uri>>() {
    /**
     * Saved in createIntent because, with EXTRA_OUTPUT set, the camera's result carries no Uri.
     * It is null in an instance made again (the screen recreated while the camera was open).
     */
    private var imageUri: Uri? = null

    override fun createIntent(context: Context, input: Uri): Intent {
        imageUri = input
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, input)
            // These flags let the camera app write the photo to the caller's Uri.
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Pair<Boolean, Uri> {
        // The Boolean is true only for RESULT_OK with a known Uri. The Uri is returned even on
        // cancel, when the file may hold no image (Uri.EMPTY when it is not known).
        return Pair((resultCode == Activity.RESULT_OK && imageUri != null), imageUri ?: Uri.EMPTY)
    }

    override fun getSynchronousResult(
        context: Context,
        input: Uri
    ): SynchronousResult<Pair<Boolean, Uri>>? {
        // Returning null means the camera is always launched.
        return null
    }
}
