/*
 * Wraps both touch entry points of ViewPager so that an IllegalArgumentException thrown there is
 * returned as an unhandled event instead of propagating.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 看大图用的 ViewPager：缩放手势在子视图里抬起多指时 ViewPager 会抛 pointerIndex 越界，这里吞掉。
 */
class MyViewpager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = try {
        super.onInterceptTouchEvent(ev)
    } catch (e: IllegalArgumentException) {
        // Returning false means the pager does not intercept, so the event stays with the child.
        false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean = try {
        super.onTouchEvent(ev)
    } catch (e: IllegalArgumentException) {
        false
    }
}
