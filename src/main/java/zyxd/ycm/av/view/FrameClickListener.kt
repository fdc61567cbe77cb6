/*
 * Turns a debounced tap on the extra FrameLayout into onCountChanged(-1, 1) on the bottom view's
 * listener. The timestamp is stored before the call, so a tap still counts toward the window even
 * when the listener is null or the cast fails and is logged.
 */
package zyxd.ycm.av.view

import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout

import com.blankj.utilcode.util.LogUtils

import app.option.ViewUtils

class FrameClickListener(
    private val target: View,
    private val debounceMillis: Long,
    private val owner: LantaRenBottomView
) : View.OnClickListener {

    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks within debounceMillis, unless the view is Checkable
        if (now - ViewUtils.getLastClickTime(target) <= debounceMillis && target !is Checkable
        ) {
            return
        }

        ViewUtils.setLastClickTime(target, now)
        try {
            (target as FrameLayout).apply {
                owner.listener?.onCountChanged(-1, 1)
            }
        } catch (e: Throwable) {
            LogUtils.e("singleClick", e, false)
        }
    }
}
