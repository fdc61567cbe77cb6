/*
 * A load-more footer with a white background.
 */
package com.jaltavel.baselibrary.view

import android.content.Context
import android.graphics.Color
import android.view.View
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

class WhiteClassicsFooter(context: Context?) : ClassicsFooter(context) {
    init {
        setBackgroundColor(Color.WHITE)
    }

    fun setVisible(visible: Boolean) {
        // INVISIBLE rather than GONE, so the footer keeps its space while hidden.
        visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
