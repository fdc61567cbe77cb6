/*
 * Throttled click handler that stamps the click time on the target view and asks the activity to
 * join the room from its family page info. Any throwable is logged instead of propagating.
 */
package zyxd.fish.chat.ui

import android.view.View
import android.widget.Checkable
import app.option.ViewUtils
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout

internal class SingleClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val activity: FamilyChatActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // Clicks within intervalMillis of the last stamp are dropped unless the target is
        // Checkable; e.g. with 500 ms, a click 300 ms after the last is ignored.
        if (currentTime - ViewUtils.getLastClickTime(target) > intervalMillis || target is Checkable) {
            ViewUtils.setLastClickTime(target, currentTime)
            try {
                // A target that is not a RoundFrameLayout throws here, the catch logs it and
                // joinLantaRen is skipped.
                val layout = target as RoundFrameLayout
                val roomInfo = activity.familyPageInfo?.getRoomInfo()
                activity.joinLantaRen(roomInfo)
            } catch (throwableOfType: Throwable) {
                LogUtils.eTag("singleClick", throwableOfType, false)
            }
        }
    }
}
