/*
 * Loads animated GIFs into image views with Glide and stops them.
 */
package app.util

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable

object GifLoader {
    @JvmStatic
    fun loadGif(activity: Activity?, imageView: ImageView?, source: Any?) {
        // Glide refuses to start a load for a destroyed activity, so the call ends for null
        // arguments and for finishing or destroyed activities.
        if (activity == null || imageView == null || activity.isFinishing || activity.isDestroyed) return
        // RESOURCE caches the decoded result rather than the raw source.
        Glide.with(activity).asGif().load(source).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView)
    }

    @JvmStatic fun load(activity: Activity?, imageView: ImageView?, source: Any?) = loadGif(activity, imageView, source)

    /**
     * Does nothing unless the view currently shows a GIF drawable.
     */
    @JvmStatic
    fun stopGif(imageView: ImageView?) {
        (imageView?.drawable as? GifDrawable)?.stop()
    }
}
