package transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Blurs with radius [width], after scaling down by [height]. */
class ImageSize(private val width: Int = 25, private val height: Int = 1) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        blurBitmap(toTransform, width, height)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("transform.ImageSize($width,$height)".toByteArray())
    }

    override fun equals(other: Any?) = other is ImageSize && other.width == width && other.height == height
    override fun hashCode() = "transform.ImageSize".hashCode() + width * 1000 + height
}
