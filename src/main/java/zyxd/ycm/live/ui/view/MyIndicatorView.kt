/*
 * Keeps the base indicator's page handling, then forwards the selected position to the callback
 * given at construction.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import com.to.aboomy.pager2banner.IndicatorView

/**
 * 轮播指示点，翻页时把当前页序号交给 onSelected。
 */
class MyIndicatorView(context: Context, private val onSelected: (Int) -> Unit) : IndicatorView(context) {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        onSelected(position)
    }
}
