package app.util

import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Drawables for inline HTML images: answered from memory once downloaded. */
object ViewUtil {
    private val loaded = HashMap<String, Drawable>()

    /** The drawable when it is already here; otherwise null, with the download started and [failed] called once it has arrived. */
    fun loadDrawable(source: String?, size: Int, failed: () -> Unit): Drawable? {
        if (source.isNullOrEmpty()) return null
        loaded[source]?.let { return it.constantState?.newDrawable() ?: it }
        AppContext.mainHandler.post {
            Glide.with(AppContext.getContext()).load(source).into(object : CustomTarget<Drawable>(size, size) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    loaded[source] = resource
                    failed()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }
        return null
    }

    private val bitmaps = HashMap<String, android.graphics.Bitmap>()

    /** Round badge bitmaps by their url, kept for the process. */
    fun bitmapCache(): MutableMap<String, android.graphics.Bitmap> = bitmaps

    fun setRoundedBitmap(bitmap: android.graphics.Bitmap, view: android.widget.ImageView?, radius: Float) {
        view ?: return
        val d = androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(view.resources, bitmap)
        d.cornerRadius = radius
        view.setImageDrawable(d)
    }
}
