/*
 * Glide request listeners that pass a load's outcome to a BitmapCallback. One handles GIF requests
 * and reports only the first frame; the other handles plain bitmap requests. Both return false, so
 * Glide still delivers the resource or the error drawable to its target as usual. A null callback
 * simply drops the outcome.
 */
package app.option

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(private val callback: BitmapCallback?) : RequestListener<GifDrawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
        // When the exception is null, Kotlin's nullable toString produces the message "null".
        callback?.onFail(e.toString())
        return false
    }

    override fun onResourceReady(resource: GifDrawable?, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // The callback receives a still bitmap, the GIF's first frame, or null when the resource
        // is null.
        callback?.onSuccess(resource?.firstFrame)
        return false
    }
}

class ImageTargetListener(private val callback: BitmapCallback?) : RequestListener<Bitmap> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
        callback?.onFail(e.toString())
        return false
    }

    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        callback?.onSuccess(resource)
        return false
    }
}
