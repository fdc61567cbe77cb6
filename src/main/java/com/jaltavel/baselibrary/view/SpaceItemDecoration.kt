/*
 * Adds spacing between list items along the scroll direction, with an extra edge space before the
 * first item and a cross-axis margin on vertical layouts.
 */
package com.jaltavel.baselibrary.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration @JvmOverloads constructor(
    private val space: Int,
    private val crossSpace: Int,
    private val edgeSpace: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val lm = parent.layoutManager
        // GridLayoutManager extends LinearLayoutManager, so grids are excluded here and always
        // take the vertical branch.
        val horizontal = lm is LinearLayoutManager && lm !is GridLayoutManager && lm.orientation == RecyclerView.HORIZONTAL
        if (horizontal) {
            outRect.right = space
            if (position == 0) outRect.left = edgeSpace
        } else {
            outRect.bottom = space
            if (position == 0) outRect.top = edgeSpace
            if (lm is GridLayoutManager) {
                // Half on each side, so two neighbouring cells together leave crossSpace between
                // them; for example, 20 gives 10 + 10.
                outRect.left = crossSpace / 2
                outRect.right = crossSpace / 2
            } else {
                outRect.left = crossSpace
                outRect.right = crossSpace
            }
        }
    }
}
