/*
 * Gives a view a rounded-rectangle outline of the given radius, anchored at its top-left corner. A
 * width or height of 0 means the view's current size is used when the outline is requested.
 */
package app.util

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider

class RoundRectOutlineProvider(
    private val radius: Float,
    private val width: Int = 0,
    private val height: Int = 0
) : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        if (view != null) {
            val realWidth = if (width == 0) view.width else width
            val realHeight = if (height == 0) view.height else height
            val rect = Rect(0, 0, realWidth, realHeight)
            outline?.setRoundRect(rect, radius)
        }
    }
}
