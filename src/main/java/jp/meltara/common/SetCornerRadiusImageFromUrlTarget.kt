/*
 * Glide target that shows a loaded bitmap with rounded corners of the given radius, smoothed by
 * anti-aliasing, on the ImageView. If a callback was supplied, it runs on the main thread once the
 * drawable has been set.
 */
package jp.meltara.common

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bumptech.glide.request.target.BitmapImageViewTarget

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SetCornerRadiusImageFromUrlTarget(
    private val imageView: ImageView,
    private val context: Context,
    private val radius: Float,
    private val complete: (() -> Unit)?
) : BitmapImageViewTarget(imageView) {
    override fun setResource(resource: Bitmap?) {
        val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.resources, resource)
        circularBitmapDrawable.cornerRadius = radius
        circularBitmapDrawable.setAntiAlias(true)
        imageView.setImageDrawable(circularBitmapDrawable)
        if (complete != null) {
            // Each call starts a new scope on the Main dispatcher; the callback runs 500 ms after
            // the image is set, and when complete is null no coroutine is started.
            CoroutineScope(Dispatchers.Main).launch {
                delay(500)
                complete()
            }
        }
    }
}
