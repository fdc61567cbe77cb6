/*
 * Per-tick update for an AnswerActivity call. Each tick advances the elapsed-second counter and
 * counts down the remaining balance time, switching between the compact pay icon and the balance
 * banner. It writes the call state, in-call flag and elapsed seconds to shared global state and
 * the activity's consumeTime. It updates the video or voice timer text, and every 60 seconds it
 * rewrites the per-minute cost hint.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.bootstrap.CallStateHelper
import app.bootstrap.VoiceFloatWindow
import app.util.ActivityTracker
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.LogUtil
import zyxd.ycm.live.R

// Runs once per second while a call is ongoing.
internal class AnswerActivityMTimerTaskRunnable(private val activity: AnswerActivity) : Runnable {
    override fun run() {
        activity.second += 1
        // The balance is decremented before it is shown, so a balance of 5 displays "4s" on this
        // tick. isclosePay selects the compact pay icon; otherwise the banner is shown and the
        // analytics event is reported on every such tick. At zero both views are hidden.
        if (activity.balanceTime> 0) {
            activity.balanceTime -=1
            if (activity.isclosePay) {
                activity.findViewById<TextView>(R.id.call_pay_icon).setVisibility(View.VISIBLE)
                activity.findViewById<RelativeLayout>(R.id.call_balance_lin).setVisibility(View.GONE)
                activity.findViewById<TextView>(R.id.call_pay_icon).setText(activity.balanceTime.toString() + "s")
            } else {
                activity.findViewById<RelativeLayout>(R.id.call_balance_lin).setVisibility(View.VISIBLE)
                activity.findViewById<TextView>(R.id.call_pay_icon).setVisibility(View.GONE)
                activity.findViewById<TextView>(R.id.call_balance_time).setText(activity.balanceTime.toString() + "s")
                CommonUtil.reportEvent(activity, "pop_bzyfztk_InVedioCall")
            }
        } else {
            activity.findViewById<RelativeLayout>(R.id.call_balance_lin).setVisibility(View.GONE)
            activity.findViewById<TextView>(R.id.call_pay_icon).setVisibility(View.GONE)
        }
        CallStateHelper.update(activity, 2)
        LogUtil.log("正在通话中：" + activity.second + "_" + ActivityTracker.currentState())
        AppGlobals.isInCall = true
        activity.consumeTime= activity.second
        AppGlobals.callSeconds = activity.second
        // Call types 1 and 3 use the voice layout: the floating window also gets the time if it is
        // shown, and tv_sound_time is updated. Every other type updates tv_time.
        if (activity.callType != 1 && activity.callType != 3) {
            activity.findViewById<TextView>(R.id.tv_time).setText(activity.mGiftUtils.formatTime(activity.second))
        } else {
            if (activity.showFloat) {
                VoiceFloatWindow.updateTime(activity.second)
            }
            activity.findViewById<TextView>(R.id.tv_sound_time).setText(activity.mGiftUtils.formatTime(activity.second))
        }
        // Refresh the cost hint once per minute
        if (activity.second % 60 == 0) {
            val pay: String
            // While free time remains, the hint reads zero coins and run returns early. This is
            // the last step, so nothing else is skipped. For example, at second 120, 120 % 60 is
            // 0, so the hint refreshes.
            pay = if (activity.lastFreeTime > 0) {
                var textView2: TextView? = activity.findViewById<TextView>(R.id.connect_pay_remind)
                if (textView2 != null) {
                    textView2.setText("视频通话消耗0金币/分钟")
                }
                return
            } else {
                "视频通话消耗" + activity.payMoney + "金币/分钟"
            }
            var textView: TextView? = activity.findViewById<TextView>(R.id.connect_pay_remind)
            if (textView != null) {
                textView.setText(pay)
            }
        }
    }
}
