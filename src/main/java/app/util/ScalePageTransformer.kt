package app.util

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.min

/**
 * Gallery banner: up to [sidePages] neighbours each side are pulled [offset] px toward the current
 * page and, with [scaleSides], shrunk to 85 %.
 */
class ScalePageTransformer(
    private val offset: Int,
    private val sidePages: Int,
    private val scaleSides: Boolean
) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val distance = min(abs(position), sidePages.toFloat())
        page.translationX = -offset * position.coerceIn(-sidePages.toFloat(), sidePages.toFloat())
        val scale = if (scaleSides) 1f - 0.15f * min(distance, 1f) else 1f
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = if (abs(position) > sidePages + 0.5f) 0f else 1f
    }
}
