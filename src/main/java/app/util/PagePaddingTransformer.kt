package app.util

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Banner pages inset by [padding] px on both sides, so neighbours show a gap.
 */
class PagePaddingTransformer(private val padding: Int) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.setPadding(padding, page.paddingTop, padding, page.paddingBottom)
    }
}
