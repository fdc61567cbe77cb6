/*
 * A Glide transformation that blurs through blurBitmap and ignores the requested output size.
 * Radius and sampling feed both the cache key and equality.
 */
package transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Blurs with radius [radius], after scaling down by [sampling]. */
class ImageSize(private val radius: Int = 25, private val sampling: Int = 1) : BitmapTransformation() {
    /**
     * The result has the reduced size from blurBitmap, not outWidth by outHeight, and is not taken
     * from the pool.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        blurBitmap(toTransform, radius, sampling)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("transform.ImageSize($radius,$sampling)".toByteArray())
    }

    override fun equals(other: Any?) = other is ImageSize && other.radius == radius && other.sampling == sampling
    override fun hashCode() = "transform.ImageSize".hashCode() + radius * 1000 + sampling
}
