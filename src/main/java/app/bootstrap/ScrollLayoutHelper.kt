package app.bootstrap

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.HorizontalScrollView

/**
 * Lets the main screen's horizontal scroller follow the finger or holds it still.
 */
object ScrollLayoutHelper {
    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun setScrollEnabled(activity: Activity, scrollView: HorizontalScrollView, enabled: Boolean) {
        if (activity.isFinishing) return
        scrollView.isHorizontalScrollBarEnabled = enabled
        scrollView.setOnTouchListener(if (enabled) null else { _, _ -> true })
    }
}
