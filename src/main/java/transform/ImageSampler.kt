/*
 * A Glide transformation that crops to a circle and, when the border width is positive, strokes a
 * ring onto the cropped bitmap itself. The cache key, equals and hashCode all use both parameters,
 * so each border gets its own cache entries.
 */
package transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Circle crop with a ring of [borderWidth] px in [borderColor]. */
class ImageSampler(private val borderWidth: Int, private val borderColor: Int) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        // A zero or negative width returns the plain crop.
        if (borderWidth <= 0) return circle
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = borderColor
            strokeWidth = borderWidth.toFloat()
        }
        val size = minOf(circle.width, circle.height)
        // The radius is shrunk by half the width so that the stroke, centred on the path, stays
        // inside the bitmap. Size 100 with width 4 gives radius 48, and the stroke covers 46 to
        // 50.
        Canvas(circle).drawCircle(circle.width / 2f, circle.height / 2f, (size - borderWidth) / 2f, paint)
        return circle
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("transform.ImageSampler($borderWidth,$borderColor)".toByteArray())
    }

    override fun equals(other: Any?) = other is ImageSampler && other.borderWidth == borderWidth && other.borderColor == borderColor
    override fun hashCode() = "transform.ImageSampler".hashCode() + borderWidth * 31 + borderColor
}
