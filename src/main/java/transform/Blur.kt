/*
 * Blurs a bitmap cheaply. blurBitmap scales the bitmap down, then runs blurPass along rows and
 * along columns twice, on one shared pixel array, and builds the result at the reduced size.
 */
package transform

import android.graphics.Bitmap
import kotlin.math.max
import kotlin.math.min

/** Box blur (two passes each way) of [src] scaled down by [sampling]. */
fun blurBitmap(src: Bitmap, radius: Int, sampling: Int): Bitmap {
    // Sampling below 1 counts as 1. A 100×60 source at 3 becomes 33×20, which is also the size of
    // the result.
    val s = max(1, sampling)
    val w = max(1, src.width / s)
    val h = max(1, src.height / s)
    val small = Bitmap.createScaledBitmap(src, w, h, true)
    val px = IntArray(w * h)
    small.getPixels(px, 0, w, 0, 0, w, h)
    if (radius > 0) repeat(2) {
        blurPass(px, w, h, radius, true)
        blurPass(px, w, h, radius, false)
    }
    return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888)
}

private fun blurPass(p: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
    val len = if (horizontal) w else h
    val tmp = IntArray(len)
    for (line in 0 until (if (horizontal) h else w)) {
        val idx = { i: Int -> if (horizontal) line * w + i else i * w + line }
        // The line is copied first so that each average reads unblurred values while p is being
        // overwritten.
        for (i in 0 until len) tmp[i] = p[idx(i)]
        for (i in 0 until len) {
            var a = 0; var red = 0; var g = 0; var b = 0
            val from = max(0, i - r)
            // Windows are clipped at the ends. With r 2, pixel 0 averages pixels 0 to 2, so n is
            // 3.
            val to = min(len - 1, i + r)
            for (j in from..to) {
                val c = tmp[j]
                a += c ushr 24; red += c shr 16 and 0xff; g += c shr 8 and 0xff; b += c and 0xff
            }
            val n = to - from + 1
            p[idx(i)] = (a / n shl 24) or (red / n shl 16) or (g / n shl 8) or (b / n)
        }
    }
}
