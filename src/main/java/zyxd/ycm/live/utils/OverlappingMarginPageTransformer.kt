package zyxd.ycm.live.utils

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Gallery banner whose neighbouring pages slide [overlap] px under the current one.
 */
class OverlappingMarginPageTransformer(private val overlap: Int) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.translationX = -overlap * position
        page.translationZ = -kotlin.math.abs(position)
    }
}
