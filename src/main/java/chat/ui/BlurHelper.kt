package chat.ui

import android.graphics.Bitmap

/** A cheap blur: the bitmap is shrunk by the radius and scaled back with filtering. */
object BlurHelper {
    @JvmStatic fun blur(source: Bitmap, radius: Float): Bitmap {
        val factor = radius.coerceAtLeast(1f)
        val w = (source.width / factor).toInt().coerceAtLeast(1)
        val h = (source.height / factor).toInt().coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(source, w, h, true)
        return Bitmap.createScaledBitmap(small, source.width, source.height, true)
    }

    /** [blur] with an int radius; [recycle] frees [source] once blurred. */
    @JvmStatic fun blur(source: Bitmap, radius: Int, recycle: Boolean): Bitmap =
        blur(source, radius.toFloat()).also { if (recycle && it !== source) source.recycle() }
}
