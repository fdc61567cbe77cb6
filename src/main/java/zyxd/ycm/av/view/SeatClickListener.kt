/*
 * Chooses the seat action from the seat button's current label rather than from any stored flag,
 * so it follows whatever setOnMicState last wrote.
 */
package zyxd.ycm.av.view

import android.view.View
import android.widget.Checkable

import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.widget.round.RoundTextView

import app.option.ViewUtils

class SeatClickListener(
    private val target: View,
    private val debounceMillis: Long,
    private val owner: LantaRenBottomView
) : View.OnClickListener {

    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks within debounceMillis, unless the view is Checkable
        if (now - ViewUtils.getLastClickTime(target) <= debounceMillis && target !is Checkable) {
            return
        }

        ViewUtils.setLastClickTime(target, now)
        try {
            (target as RoundTextView).apply {
                // The label 上麦, which setOnMicState(false) sets, sends onSelected(-1), and any
                // other label, including 下麦, sends onRefresh. The label is read from
                // owner.binding, not from target.
                if (owner.binding.seatButton.text.toString() == "上麦") {
                    owner.listener?.onSelected(-1)
                } else {
                    owner.listener?.onRefresh()
                }
            }
        } catch (e: Throwable) {
            LogUtils.e("singleClick", e, false)
        }
    }
}
