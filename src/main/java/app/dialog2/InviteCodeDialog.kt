/*
 * Collects an invite code in a dialog and passes it to a caller-set listener when the finish
 * button is tapped. An input watcher enables or disables that button as the text changes.
 */
package app.dialog2

import android.app.Activity
import android.view.View
import android.widget.EditText
import app.dialog.BaseDialog
import app.option.bindInputWatcher
import com.dravario.ku.R

class InviteCodeDialog(activity: Activity) : BaseDialog(activity) {

    interface OnInviteCodeListener {
        fun onCodeSubmitted(code: String?)
    }

    private var listener: OnInviteCodeListener? = null

    /**
     * 提交回调（调用方实现）
     */
    fun setListener(onDialogListener: OnInviteCodeListener): InviteCodeDialog {
        // Returns the dialog so this call can be chained after construction.
        this.listener = onDialogListener
        return this
    }

    override fun onAfterInit() {
        super.onAfterInit()
        val closeIv: View? = findViewById(R.id.closeIv)
        val codeInputEt: EditText? = findViewById(R.id.codeInputEt)
        val finishTv: View? = findViewById(R.id.finishTv)

        // 绑定关闭
        closeIv?.setOnClickListener { dismiss() }

        // 提交邀请码
        finishTv?.setOnClickListener {
            // The raw text is sent unchecked, so an empty field yields an empty string.
            val inviteCode = codeInputEt!!.text.toString()
            listener?.onCodeSubmitted(inviteCode)
        }

        // 根据输入状态切换完成按钮
        bindInputWatcher(codeInputEt!!, 6) { ok ->
            if (ok) {
                finishTv?.alpha = 1f
                finishTv?.isEnabled = true
            } else {
                finishTv?.alpha = 0.3f
                finishTv?.isEnabled = false
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.comyuai_dialog_invite_code
}
