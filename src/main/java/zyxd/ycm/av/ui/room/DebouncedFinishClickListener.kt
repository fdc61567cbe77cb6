/*
 * Handles a tap on the empty screen's close button by navigating through NavigationHelper and then
 * finishing the owning activity, ignoring repeat taps on the same view within debounceMillis. The
 * last-click time is stored per view by ViewUtils, and it is keyed on target, not on the view
 * passed to onClick.
 */
package zyxd.ycm.av.ui.room

import android.view.View
import android.widget.Checkable

import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.widget.round.RoundTextView

import app.option.ViewUtils

import chat.ui.NavigationHelper

class DebouncedFinishClickListener(
    private val target: View,
    private val debounceMillis: Long,
    private val owner: LantaRenFinishActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks within debounceMillis, unless the view is Checkable
        if (now - ViewUtils.getLastClickTime(target) <= debounceMillis && target !is Checkable
        ) {
            return
        }

        ViewUtils.setLastClickTime(target, now)
        // A target that is not a RoundTextView makes the cast throw, and the error is logged while
        // nothing navigates.
        try {
            (target as RoundTextView).let {
                NavigationHelper.navigate(118)
                owner.finish()
            }
        } catch (e: Throwable) {
            LogUtils.e("singleClick", e, false)
        }

    }
}
