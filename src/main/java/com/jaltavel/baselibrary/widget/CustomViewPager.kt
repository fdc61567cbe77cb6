/*
 * A ViewPager whose swiping can be switched off and whose setCurrentItem animation can be turned
 * off.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    var canScroll = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = canScroll && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = canScroll && super.onTouchEvent(ev)

    /**
     * Scrolls smoothly only when both canScroll and changeAnim are true; otherwise it jumps
     * straight to the page.
     */
    override fun setCurrentItem(item: Int) = super.setCurrentItem(item, canScroll && changeAnim)

    private var changeAnim = true

    /** Whether setCurrentItem scrolls smoothly to the page. */
    fun setShowChangeAnim(show: Boolean) {
        changeAnim = show
    }
}
