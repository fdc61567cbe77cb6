/*
 * A Glide transformation that draws the source through a bitmap shader into a pooled bitmap of the
 * same size, as a rounded rectangle inset by the margin. For TOP or BOTTOM it then fills the other
 * half with a plain rectangle, which squares off those corners again. The cache key, equals and
 * hashCode use all three parameters.
 */
package transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Rounds the corners named by [cornerType] with [radius] px, inset by [margin] px. */
class RoundedCornersTransform(private val radius: Int, private val margin: Int, private val cornerType: CornerType) : BitmapTransformation() {
    enum class CornerType { ALL, TOP, BOTTOM }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val w = toTransform.width
        val h = toTransform.height
        // The output keeps the source's size, not outWidth and outHeight.
        val out = pool.get(w, h, Bitmap.Config.ARGB_8888)
        // Alpha lets the area outside the rounded shape stay transparent.
        out.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        val canvas = Canvas(out)
        val r = radius.toFloat()
        val m = margin.toFloat()
        canvas.drawRoundRect(RectF(m, m, w - m, h - m), r, r, paint)
        when (cornerType) {
            // TOP keeps the top corners round by filling the lower half square, from the middle
            // down to the inset bottom edge.
            CornerType.TOP -> canvas.drawRect(RectF(m, h / 2f, w - m, h - m), paint)
            // BOTTOM does the reverse and fills the upper half square.
            CornerType.BOTTOM -> canvas.drawRect(RectF(m, m, w - m, h / 2f), paint)
            CornerType.ALL -> Unit
        }
        return out
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("transform.RoundedCornersTransform($radius,$margin,$cornerType)".toByteArray())
    }

    override fun equals(other: Any?) = other is RoundedCornersTransform && other.radius == radius && other.margin == margin && other.cornerType == cornerType
    override fun hashCode() = "transform.RoundedCornersTransform".hashCode() + radius * 100 + margin * 10 + cornerType.ordinal
}
