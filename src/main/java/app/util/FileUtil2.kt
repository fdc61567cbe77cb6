/*
 * File, bitmap and view-measuring helpers.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.util.Base64
import android.view.View
import java.io.ByteArrayOutputStream
import java.io.File

object FileUtil2 {
    @JvmStatic
    fun deleteFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        // False for null or empty paths, directories and missing files, and when deletion fails.
        return file.isFile && file.delete()
    }

    @JvmStatic
    fun base64ToBitmap(data: String?): Bitmap? {
        if (data.isNullOrEmpty()) return null
        return try {
            // Drops a data-URI prefix up to "base64,"; text without the prefix is decoded whole.
            // Bad Base64 gives null, and decodeByteArray gives null for bytes that are not an
            // image.
            val bytes = Base64.decode(data.substringAfter("base64,"), Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    @JvmStatic
    fun bitmapToByteArray(bitmap: Bitmap): ByteArray {
        val out = ByteArrayOutputStream()
        // PNG is lossless, so the quality value has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }

    @JvmStatic
    fun precisionFormat(precision: Int): String = if (precision <= 0) "%.0f" else "%.${precision}f"

    @JvmStatic
    fun measureSize(measureSpec: Int, defaultSize: Int): Int {
        val size = View.MeasureSpec.getSize(measureSpec)
        // EXACTLY takes the given size and AT_MOST takes the smaller one (default 300 with limit
        // 200 gives 200). UNSPECIFIED takes the default.
        return when (View.MeasureSpec.getMode(measureSpec)) {
            View.MeasureSpec.EXACTLY -> size
            View.MeasureSpec.AT_MOST -> minOf(defaultSize, size)
            else -> defaultSize
        }
    }

    @JvmStatic
    fun textHeight(paint: Paint): Float = paint.fontMetrics.let { it.descent - it.ascent }
}
