/*
 * Builds one round white dot per page and dims every dot except the selected one.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/** A row of dots, one a page, the selected page's dot opaque. */
class PageIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val dots = ArrayList<View>()

    fun initIndicator(pageCount: Int) {
        removeAllViews()
        dots.clear()
        // 6 dp in pixels; at density 2 that is a 12 px dot with a 6 px margin on each side.
        val size = (6 * resources.displayMetrics.density).toInt()
        repeat(pageCount) {
            val dot = View(context).apply {
                background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.WHITE) }
                alpha = 0.4f
            }
            addView(dot, LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
            dots.add(dot)
        }
        // A rebuild always selects the first page.
        setSelectedPage(0)
    }

    fun setSelectedPage(page: Int) {
        // A page outside the range leaves every dot dimmed.
        dots.forEachIndexed { i, dot -> dot.alpha = if (i == page) 1f else 0.4f }
    }
}
