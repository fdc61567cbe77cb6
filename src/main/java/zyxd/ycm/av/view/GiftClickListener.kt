/*
 * Reports a debounced tap on the gift area to the bottom view's listener as onGiftClick(0). Only a
 * RoundFrameLayout target gets past the cast. Any other view, or a throw from the listener, is
 * caught and logged under the singleClick tag instead of reaching the click dispatcher.
 */
package zyxd.ycm.av.view

import android.view.View
import android.widget.Checkable

import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout

import app.option.ViewUtils

class GiftClickListener(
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
            (target as RoundFrameLayout).apply {
                owner.listener?.onGiftClick(0)
            }
        } catch (e: Throwable) {
            LogUtils.e("singleClick", e, false)
        }
    }
}
