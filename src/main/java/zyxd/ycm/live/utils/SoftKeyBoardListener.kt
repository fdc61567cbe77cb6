/*
 * Listens to every global layout of the activity's window and compares the visible frame's height
 * with the last height it kept, telling the listener when the frame shrinks or grows by more than
 * 200 pixels.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.graphics.Rect

/** Reports the soft keyboard showing and hiding (with its height) from the window's visible frame. */
class SoftKeyBoardListener private constructor(activity: Activity, private val listener: OnSoftKeyBoardChangeListener) {
    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }

    private var visibleHeight = 0

    init {
        val root = activity.window.decorView
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            root.getWindowVisibleDisplayFrame(r)
            val height = r.height()
            // The first layout only records the baseline. From 1800, a frame of 1000 reports
            // keyBoardShow(800) and becomes the new baseline, and going back to 1800 reports
            // keyBoardHide(800). Changes of 200 or less leave the baseline as it was.
            when {
                visibleHeight == 0 -> visibleHeight = height
                visibleHeight - height > 200 -> { listener.keyBoardShow(visibleHeight - height); visibleHeight = height }
                height - visibleHeight > 200 -> { listener.keyBoardHide(height - visibleHeight); visibleHeight = height }
            }
        }
    }

    companion object {
        @JvmStatic
        fun setListener(activity: Activity, listener: OnSoftKeyBoardChangeListener) {
            SoftKeyBoardListener(activity, listener)
        }
    }
}
