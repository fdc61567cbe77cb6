/*
 * Clips an image view to its outline: a circle when it is square, otherwise a rectangle with
 * rounded corners.
 */
package zyxd.ycm.live.utils

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/** An image clipped to a circle when square, else to a card with rounded corners. */
class CircleOrCardImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val w = view.width
                val h = view.height
                // The outline is worked out from the current size on each query. 8 * density turns
                // 8dp into pixels, so at density 3 the corner radius is 24px.
                if (w == h) outline.setOval(0, 0, w, h)
                else outline.setRoundRect(0, 0, w, h, 8 * view.resources.displayMetrics.density)
            }
        }
        // Without clipToOutline the outline would shape only the shadow, not the drawn image.
        clipToOutline = true
    }
}
