/*
 * Glide transformation that blurs the source via blurBitmap and, for a positive cornerRadius,
 * redraws it into a pooled bitmap shaped as a rounded rectangle. The constructor values feed the
 * disk cache key, equals and hashCode, so instances with equal values share cached results.
 */
package effect

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import transform.blurBitmap
import java.security.MessageDigest

/** Blur of [radius] after scaling down by [sampling], with corners rounded by [cornerRadius] px. */
class BlurTransformation(private val radius: Int, private val sampling: Int, private val cornerRadius: Float) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val blurred = blurBitmap(toTransform, radius, sampling)
        if (cornerRadius <= 0f) return blurred
        // Sized to the blurred bitmap, not to outWidth and outHeight; alpha keeps the cut corners
        // transparent.
        val out = pool.get(blurred.width, blurred.height, Bitmap.Config.ARGB_8888)
        out.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(blurred, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        // The radius is divided by sampling, at least 1, because it is drawn on the blurred
        // bitmap: cornerRadius 24 with sampling 4 gives r = 6, and sampling 0 divides by 1.
        val r = cornerRadius / maxOf(1, sampling)
        Canvas(out).drawRoundRect(RectF(0f, 0f, blurred.width.toFloat(), blurred.height.toFloat()), r, r, paint)
        return out
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("effect.BlurTransformation($radius,$sampling,$cornerRadius)".toByteArray())
    }

    override fun equals(other: Any?) = other is BlurTransformation && other.radius == radius && other.sampling == sampling && other.cornerRadius == cornerRadius
    override fun hashCode() = "effect.BlurTransformation".hashCode() + radius * 1000 + sampling * 10 + cornerRadius.toInt()
}
