package zyxd.ycm.live.ui.view

import android.app.Activity
import android.widget.TextView
import com.dravario.ku.R

/** The reward a finished task gave: its title and content, closed with one button. */
class RewardSuccessDialog {
    private var dialog: CommonDialog? = null

    fun getDialog(): CommonDialog? = dialog

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun show(activity: Activity, title: String?, content: String?) {
        open(activity, title, content) { dialog?.dismiss() }
    }

    /** A task red packet: the button claims task [type]; [onOpen] gets the packet's title. */
    fun showTaskRedPacket(activity: Activity, type: Int, title: String?, onOpen: (String) -> Unit) {
        open(activity, title, null) {
            onOpen(title ?: "")
            dialog?.dismiss()
        }
    }

    private fun open(activity: Activity, title: String?, content: String?, onOk: () -> Unit) {
        if (activity.isFinishing) return
        dialog?.dismiss()
        val dlg = CommonDialog(activity, R.layout.dialog_reward_success)
        (dlg.getView(R.id.rewardTitleTv) as TextView).text = title ?: ""
        (dlg.getView(R.id.rewardContentTv) as TextView).text = content ?: ""
        dlg.setOnClick(R.id.rewardOkTv) { onOk() }
        dialog = dlg
        dlg.show()
    }

    /** An app-wide reward popup (IM message GlobalPopupWindow): its title and content. */
    fun showGlobalPopup(activity: Activity, body: com.jaltavel.baselibrary.bean.GlobalPopupWindowBody) {
        open(activity, body.title, body.content) { dialog?.dismiss() }
    }

    fun release() {
        dialog?.dismiss()
        dialog = null
    }
}
