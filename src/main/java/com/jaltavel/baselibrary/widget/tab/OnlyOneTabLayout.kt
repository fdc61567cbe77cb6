/*
 * XTabLayout that sets its inherited tabStyleCallback to forward a tab's position to the
 * OnTabChangeListener whenever that callback reports the tab as selected.
 */
package com.jaltavel.baselibrary.widget.tab

import android.content.Context
import android.util.AttributeSet

class OnlyOneTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    XTabLayout(context, attrs) {

    interface OnTabChangeListener {
        fun onTabChanged(position: Int)
    }

    private var listener: OnTabChangeListener? = null

    fun setOnTabChangeListener(l: OnTabChangeListener?) {
        listener = l
    }

    init {
        tabStyleCallback = { selected, position, _, _, _ -> if (selected) listener?.onTabChanged(position) }
    }
}
