/*
 * Builds and shows one custom-layout dialog at a time on the activity that
 * AppContext.getTopActivity returns, using flags set beforehand through the setters. show sets the
 * content view, fills the title, content and button views found by fixed ids, and keeps the dialog
 * so that dismiss, reset or the next show can close it. Button and close-view taps go through act,
 * which dismisses before calling the callback. A cancel by back press or outside tap reports CLOSE
 * through the cancel listener.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import app.util.AppContext
import com.dravario.ku.R

/** Reusable message dialog on the top activity: title, content, confirm/cancel and an optional close button. */
class DialogBuilder {
    private var cancelable = true
    private var cancelOnTouchOutside = false
    private var backPressEnabled = true
    private var dimBackground = true
    private var animated = true
    private var showClose = false
    private var callback: DialogCallback? = null
    private var dialog: Dialog? = null

    fun setCancelable(b: Boolean) { cancelable = b }
    fun setCanceledOnTouchOutside(b: Boolean) { cancelOnTouchOutside = b }
    fun setOutsideCancel(b: Boolean) = setCanceledOnTouchOutside(b)
    fun setBackPressEnabled(b: Boolean) { backPressEnabled = b }
    fun setDimBackground(b: Boolean) { dimBackground = b }
    fun setAnimated(b: Boolean) { animated = b }
    fun setShowCloseButton(b: Boolean) { showClose = b }
    fun setCallback(c: DialogCallback?) { callback = c }
    fun setOnActionListener(c: DialogCallback?) = setCallback(c)
    fun setOnAction(c: DialogCallback?) = setCallback(c)

    /**
     * Dismisses any held dialog and puts every flag and the callback back to their field defaults,
     * so the next show starts from default settings.
     */
    fun reset() {
        dismiss()
        cancelable = true; cancelOnTouchOutside = false; backPressEnabled = true
        dimBackground = true; animated = true; showClose = false; callback = null
    }

    fun showDialog(layoutId: Int, title: String?, content: String?, confirm: String?, cancel: String?) =
        show(layoutId, title, content, confirm, cancel)

    fun show(layoutId: Int, title: String?, content: String?, confirm: String?, cancel: String?) {
        val activity: Activity = AppContext.getTopActivity() ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        // Closes a dialog left from an earlier show first, so only one is ever held.
        dismiss()
        val d = Dialog(activity)
        d.setContentView(layoutId)
        d.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (!dimBackground) d.window?.setDimAmount(0f)
        if (!animated) d.window?.setWindowAnimations(0)
        // Back-press cancel needs both cancelable and backPressEnabled to be true.
        d.setCancelable(cancelable && backPressEnabled)
        d.setCanceledOnTouchOutside(cancelOnTouchOutside)
        // Fires for a back press or outside tap but not for dismiss(), so act's own dismiss does
        // not report a second CLOSE.
        d.setOnCancelListener { callback?.onAction(DialogAction.CLOSE) }
        bindText(d, R.id.dialogTitle, title)
        bindText(d, R.id.dialogContent, content)
        bindButton(d, R.id.dialogConfirm, confirm, DialogAction.CONFIRM)
        bindButton(d, R.id.dialogCancel, cancel, DialogAction.CANCEL)
        // The close view is optional in the layout. When present, it is visible only if showClose
        // is set, and a tap reports CLOSE through act.
        d.findViewById<View>(R.id.dialogClose)?.let {
            it.visibility = if (showClose) View.VISIBLE else View.GONE
            it.setOnClickListener { act(DialogAction.CLOSE) }
        }
        dialog = d
        d.show()
    }

    fun dismiss() {
        // Only a showing dialog is dismissed; the reference is cleared either way.
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }

    private fun act(action: DialogAction) {
        // Dismissing before the callback lets the callback call show again without that new dialog
        // being closed straight after.
        dismiss()
        callback?.onAction(action)
    }

    private fun bindText(d: Dialog, id: Int, text: String?) {
        d.findViewById<TextView>(id)?.let {
            it.text = text
            // Null or empty text hides the view; for example, a null cancel label removes the
            // cancel button.
            it.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    private fun bindButton(d: Dialog, id: Int, text: String?, action: DialogAction) {
        bindText(d, id, text)
        d.findViewById<View>(id)?.setOnClickListener { act(action) }
    }
}
