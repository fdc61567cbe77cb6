/*
 * Reserves height pixels below each item and paints a solid bar of the given color in that space.
 * The bar is inset by the list's padding and the optional side insets. A filter set through
 * setDividerFilter skips both the space and the bar for the chosen adapter positions.
 */
package com.jaltavel.baselibrary.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemDividerDecoration @JvmOverloads constructor(
    color: Int,
    private val height: Int,
    private val leftInset: Int = 0,
    private val rightInset: Int = 0
) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (dividerFilter?.invoke(parent.getChildAdapterPosition(view)) == true) return
        outRect.bottom = height
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // A color of 0 is fully transparent, so drawing is skipped, but the space is still
        // reserved.
        if (paint.color == 0) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (dividerFilter?.invoke(parent.getChildAdapterPosition(child)) == true) continue
            val top = child.bottom.toFloat()
            c.drawRect((parent.paddingLeft + leftInset).toFloat(), top, (parent.width - parent.paddingRight - rightInset).toFloat(), top + height, paint)
        }
    }

    private var dividerFilter: ((Int) -> Boolean)? = null

    /** Positions for which [filter] answers true get no divider. */
    fun setDividerFilter(filter: (Int) -> Boolean) {
        dividerFilter = filter
    }
}
