package app.bootstrap

import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.ActivityUtils

/**
 * Before a gift is sent in a call whose balance is running out: the user confirms that the gift
 * may end the call early, and only then does [onConfirm] run.
 */
object GiftGuard {
    fun check(onConfirm: () -> Unit) {
        val activity = ActivityUtils.getTopActivity()
        if (activity == null || activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage("余额不足，送出礼物后通话可能提前结束，是否继续送礼？")
            .setNegativeButton("取消", null)
            .setPositiveButton("继续") { _, _ -> onConfirm() }
            .show()
    }
}
