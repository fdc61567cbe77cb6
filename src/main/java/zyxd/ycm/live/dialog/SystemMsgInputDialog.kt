/*
 * Runs a message input dialog whose results go to the hosting activity, when that activity
 * implements InputListener. A throttled send tap passes non-empty text to onSendClick, clears the
 * field and dismisses; empty text leaves the dialog open. Each resume focuses the field and opens
 * the keyboard after 100 ms, then allows outside-touch cancelling after 300 ms. Dismissal reports
 * the remaining text to onListener, hides the keyboard and turns outside cancelling off again.
 */
package zyxd.ycm.live.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.Checkable
import android.widget.EditText

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils

import com.dravario.ku.R

import com.jaltavel.baselibrary.base.BaseDialogFragment

import app.option.ViewUtils
import app.option.postDelayed

import io.reactivex.disposables.Disposable

class SystemMsgInputDialog : BaseDialogFragment() {
    companion object {
        private const val INPUT_DIALOG_DISMISS_DELAY = 300L
    }

    private var inputEdit: EditText? = null
    private var sendView: View? = null
    private var delayDisposable: Disposable? = null

    interface InputListener {
        fun onListener(msg: String?)

        fun onSendClick(msg: String?)
    }

    override fun initView(view: View) {
        inputEdit = view.findViewById<EditText>(R.id.messageInputEt)
        sendView = view.findViewById<View>(R.id.messageSendTv)
        sendView?.setOnClickListener(ThrottledSendClickListener(sendView, 800L, this))
    }

    // 防止重复点击：间隔内的再次点击被忽略（Checkable 除外）
    class ThrottledSendClickListener internal constructor(
        private val target: View?,
        private val delayMillis: Long,
        private val dialog: SystemMsgInputDialog
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val currentTime = System.currentTimeMillis()
            // For example, if a tap is accepted at 1000 ms, a tap at 1500 ms gives 500, which is
            // not above 800, so it is dropped. A tap at 1900 ms gives 900 and passes.
            if (currentTime - ViewUtils.getLastClickTime(target) > delayMillis || target is Checkable) {
                ViewUtils.setLastClickTime(target, currentTime)
                try {
                    val text = dialog.inputEdit?.text.toString()
                    if (text.isNotEmpty()) {
                        dialog.getHostListener()?.onSendClick(text)
                        // The field is cleared before dismissal, so after a successful send
                        // onDismiss reports an empty string to onListener.
                        ViewUtils.setText(dialog.inputEdit, "")
                        dialog.dismissSafely()
                    }
                } catch (e: Throwable) {
                    LogUtils.e("singleClick", e, false)
                }
            }
        }
    }

    /**
     * Any exception from dismiss is printed instead of propagating into the click handler.
     */
    private fun dismissSafely() {
        try {
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getHostListener(): InputListener? {
        // Returns null when there is no activity or it does not implement InputListener. In that
        // case both callbacks are skipped.
        return activity as? InputListener
    }

    override fun onResume() {
        super.onResume()
        val editText = inputEdit ?: return
        postDelayed(100L, FocusInputTask(editText))
        // Disposing the earlier task first keeps only one pending outside-cancel change when the
        // dialog resumes again within 300 ms.
        delayDisposable?.dispose()
        delayDisposable = postDelayed(INPUT_DIALOG_DISMISS_DELAY) {
            val dialog = dialog
            dialog?.setCanceledOnTouchOutside(true)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val editText = inputEdit
        if (editText != null) {
            editText.clearFocus()
            editText.isSelected = false
            getHostListener()?.onListener(editText.text.toString())
            KeyboardUtils.hideSoftInput(editText)
        }
        // Returns to the non-cancelable state set by isTouchOutsideCancelable. The dispose below
        // stops a pending task from turning outside cancelling back on.
        getDialog()?.setCanceledOnTouchOutside(false)
        delayDisposable?.dispose()
    }

    private class FocusInputTask(private val editText: EditText) : () -> Unit {
        override fun invoke() {
            ViewUtils.moveCursorToEnd(editText)
            editText.requestFocus()
            editText.isSelected = true
            KeyboardUtils.showSoftInput(editText)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.comyuai_include_system_info_input
    }

    override fun getDialogHeight(): Int {
        return ViewUtils.dpToPx(52)
    }

    override fun isTouchOutsideCancelable(): Boolean {
        return false
    }
}
