package zyxd.ycm.live.utils

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.PopupWindow
import android.widget.TextView
import app.util.CommonUtil
import app.util.MmkvStore
import com.blankj.utilcode.util.ActivityUtils
import zyxd.ycm.live.ui.view.BalanceRechargeDialog

/** Notices shown from anywhere: recharge prompts, call tips and the TV-wall hint. */
object DialogUtil {

    @JvmStatic
    fun showRechargeDialog() = ActivityUtils.getTopActivity()?.let { BalanceRechargeDialog().show(it) }

    @JvmStatic
    fun showRechargeDialogByAcceptPhone(activity: Activity?, msg: String?) =
        DialogHelper().showCloseDialog(activity, msg, "取消", "去充值") { MFGT.gotoEtcActivity(activity) }

    /** Tells the viewer that the gifted coins cover a video call with this user. */
    @JvmStatic
    fun showVideoTips(activity: Activity?, giftedCoins: Int, price: Int) {
        if (price > 0 && giftedCoins >= price) {
            DialogHelper().showForbidView(activity, "你有${giftedCoins}赠送金币，可以和TA免费视频通话")
        }
    }

    @JvmStatic
    fun remindNoIncome(msg: String?) {
        if (!msg.isNullOrEmpty()) DialogHelper().showForbidView(ActivityUtils.getTopActivity(), msg)
    }

    /** The video-dating guide, once per install. */
    @JvmStatic
    fun showVideoDating(activity: Activity?) {
        if (MmkvStore.getBoolean("video_dating_guide_shown", false)) return
        MmkvStore.putBoolean("video_dating_guide_shown", true)
        DialogHelper().showForbidView(activity, "视频交友：和在线的TA直接视频聊天，通话按分钟计费")
    }

    /** Explains the TV wall in a bubble just below the clicked row at screen height [y]. */
    @JvmStatic
    fun showTvRemind(activity: Activity?, y: Int) {
        if (!AppUtil.isActivityRunning(activity)) return
        val text = TextView(activity).apply {
            text = "上电视：送出礼物即可在首页和动态顶部展示你的消息"
            setTextColor(Color.WHITE)
            val pad = CommonUtil.dp2px(10f)
            setPadding(pad, pad, pad, pad)
            setBackgroundColor(Color.parseColor("#CC000000"))
        }
        PopupWindow(text, CommonUtil.dp2px(260f), -2, true).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            showAtLocation(activity!!.window.decorView, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, y + CommonUtil.dp2px(30f))
        }
    }
}
