/*
 * Provides a Glide bitmap transformation that repaints each loaded image through one ColorFilter.
 * transform draws the source at its own size onto a bitmap from Glide's pool and does not use the
 * requested output size. equals and hashCode compare the filter, which lets Glide match cached
 * results, and updateDiskCacheKey writes a string built from the filter's toString into the disk
 * cache key.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class ColorFilterTransformation(private val colorFilter: ColorFilter) :
    BitmapTransformation() {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("ColorFilterTransformation($colorFilter)".toByteArray(CHARSET))
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val paint = Paint()
        paint.colorFilter = colorFilter
        val bitmap = pool.get(
            toTransform.width, toTransform.height, toTransform.config
        )

        val canvas = Canvas(bitmap)
        canvas.drawBitmap(toTransform, 0f, 0f, paint)

        return bitmap
    }

    override fun equals(other: Any?): Boolean {
        return other is ColorFilterTransformation
                && colorFilter == other.colorFilter
    }

    override fun hashCode(): Int {
        return -1076216877 + colorFilter.hashCode()
    }

    companion object {
        private val CHARSET = Charsets.UTF_8
    }

}
