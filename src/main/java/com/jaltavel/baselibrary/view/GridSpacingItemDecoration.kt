/*
 * Splits the horizontal gaps between grid columns so every cell gets the same total side offset,
 * and adds a vertical gap between rows.
 */
package com.jaltavel.baselibrary.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration @JvmOverloads constructor(
    private val spanCount: Int,
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int = horizontalSpacing,
    private val edgeSpacing: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        val column = position % spanCount
        // With spanCount 3, horizontalSpacing 30 and edgeSpacing 0, total is 60 and perItem 20.
        // The columns get 0/20, 10/10 and 20/0, so inner gaps are 30 and outer edges 0.
        val total = horizontalSpacing * (spanCount - 1) + edgeSpacing * 2
        val perItem = total / spanCount
        outRect.left = edgeSpacing + column * horizontalSpacing - column * perItem
        outRect.right = perItem - outRect.left
        if (position >= spanCount) outRect.top = verticalSpacing
    }
}
