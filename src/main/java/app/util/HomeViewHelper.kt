/*
 * Home screen view helpers: showing or hiding the complete-info layout, setting one compound
 * drawable and finding the content frame.
 */
package app.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat

object HomeViewHelper {
    fun showCompleteInfoLayout(layout: View?, show: Boolean) {
        // GONE frees the layout's space.
        layout?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun hideCompleteInfoLayout(layout: View?) = showCompleteInfoLayout(layout, false)

    /** Puts [iconRes] on the side [position] of the text (0 left, 1 top, 2 right, 3 bottom). */
    fun setDrawableIcon(view: TextView?, iconRes: Int, position: Int) {
        view ?: return
        // Loads through the view's own context; id 0 clears the icon.
        val icon = if (iconRes == 0) null else ContextCompat.getDrawable(view.context, iconRes)
        val drawables = arrayOfNulls<android.graphics.drawable.Drawable>(4)
        // Out-of-range positions are clamped, so 5 becomes 3 (bottom). The other three sides are
        // cleared.
        drawables[position.coerceIn(0, 3)] = icon
        // This call sets each drawable's bounds to its intrinsic size itself.
        view.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3])
    }

    fun getContentView(activity: Activity?): ViewGroup? = activity?.findViewById(android.R.id.content)
}
