/*
 * Builds Glide options that center-crop and, for a positive radius, round the corners chosen by
 * ImageScaleType.
 */
package app.util

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

object ImageOptionsFactory {
    @JvmStatic
    fun create(scaleType: ImageScaleType, radius: Int): RequestOptions {
        // A radius of 0 or below gives a plain center crop.
        if (radius <= 0) return RequestOptions().transform(CenterCrop())
        val r = radius.toFloat()
        // ALL rounds all four corners. TOP and TOP_HOME_ICON round only top-left and top-right, so
        // radius 8 gives 8, 8, 0, 0.
        val corners = if (scaleType == ImageScaleType.ALL) RoundedCorners(radius) else GranularRoundedCorners(r, r, 0f, 0f)
        return RequestOptions().transform(CenterCrop(), corners)
    }
}
