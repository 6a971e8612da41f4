/*
 * Glide listener for GIF loads that limits playback to a single loop and calls the complete
 * callback whether the load succeeds or fails.
 */
package jp.meltara.common

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GifLoopOnceCompleteListener(private val complete: () -> Unit) : RequestListener<GifDrawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<GifDrawable>?,
        isFirstResource: Boolean
    ): Boolean {
        complete()
        // Returning false lets Glide go on with its usual failure handling, such as showing an
        // error drawable.
        return false
    }

    override fun onResourceReady(
        resource: GifDrawable?,
        model: Any?,
        target: Target<GifDrawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        (resource as GifDrawable).setLoopCount(1)
        complete()
        return false
    }
}
