/*
 * Adds a Uri extension that decodes an image into a Bitmap, using ImageDecoder on Android Q and
 * later and the deprecated MediaStore call on older versions.
 */
@file:JvmName("MegryCommonConstKt")

package jp.meltara.miniapp.megry.common

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

// Decodes the image at this Uri; any failure yields null
fun Uri.getBitmapOrNull(contentResolver: ContentResolver): Bitmap? {
    return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(contentResolver, this))
        } else @Suppress("DEPRECATION")
        MediaStore.Images.Media.getBitmap(contentResolver, this)
    } catch (throwable: Throwable) {
        null
    }
}
