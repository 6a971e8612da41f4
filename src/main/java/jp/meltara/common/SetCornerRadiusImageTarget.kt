/*
 * Glide target that shows a loaded bitmap on the ImageView as a rounded drawable with the given
 * corner radius.
 */
package jp.meltara.common

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bumptech.glide.request.target.BitmapImageViewTarget

class SetCornerRadiusImageTarget(private val imageView: ImageView, private val context: Context, private val radius: Float) : BitmapImageViewTarget(imageView) {
    /**
     * Overriding setResource replaces the base class's direct bitmap assignment, so only the
     * rounded, anti-aliased drawable is shown.
     */
    override fun setResource(resource: Bitmap?) {
        val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.resources, resource)
        circularBitmapDrawable.cornerRadius = radius
        circularBitmapDrawable.setAntiAlias(true)
        imageView.setImageDrawable(circularBitmapDrawable)
    }
}
