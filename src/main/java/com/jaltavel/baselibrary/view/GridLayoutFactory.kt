/*
 * Builds RecyclerView layout managers: a vertical list, a vertical grid with a given column count,
 * a horizontal list and a three-column vertical staggered grid. Every other method forwards to one
 * of these four builders, so a change to a builder reaches all of its aliases. @JvmStatic lets
 * Java code call each method as a static method of the object.
 */
package com.jaltavel.baselibrary.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

object GridLayoutFactory {
    @JvmStatic
    fun create(context: Context?): LinearLayoutManager = LinearLayoutManager(context)

    /**
     * spanCount is the number of columns, and GridLayoutManager rejects a value below 1.
     */
    @JvmStatic
    fun create(context: Context?, spanCount: Int): GridLayoutManager = GridLayoutManager(context, spanCount)

    /**
     * Lays items out from left to right without reversing, so position 0 sits at the start edge.
     */
    @JvmStatic
    fun createHorizontal(context: Context?): LinearLayoutManager =
        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

    /**
     * Always three columns in vertical orientation, whatever the caller needs.
     */
    @JvmStatic
    fun createStaggered(context: Context?): StaggeredGridLayoutManager =
        StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

    @JvmStatic fun createLinear(context: Context?) = create(context)
    @JvmStatic fun createLayoutManager(context: Context?) = create(context)
    @JvmStatic fun linearLayout(context: Context?) = create(context)
    @JvmStatic fun linearLayoutManager(context: Context?) = create(context)
    @JvmStatic fun getDefaultLayoutManager(context: Context?) = create(context)
    @JvmStatic fun horizontal(context: Context?) = createHorizontal(context)
    @JvmStatic fun createGrid(context: Context?, spanCount: Int) = create(context, spanCount)
    @JvmStatic fun createGridLayout(context: Context?, spanCount: Int) = create(context, spanCount)
    @JvmStatic fun createGridLayoutManager(context: Context?, spanCount: Int) = create(context, spanCount)
    @JvmStatic fun gridLayout(context: Context?, spanCount: Int) = create(context, spanCount)
    @JvmStatic fun gridLayoutManager(context: Context?, spanCount: Int) = create(context, spanCount)
    @JvmStatic fun grid(context: Context?, spanCount: Int) = create(context, spanCount)
}
