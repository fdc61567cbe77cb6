/*
 * Shows and dismisses dialogs, and plays a ring tone, from one shared instance. show builds a
 * themed Dialog from a DialogBean and turns taps and dismissal into the bean's codes on the
 * CallbackInt. Every close goes through dismiss. startRing and stopRing share the toneGenerator
 * field, so at most one tone plays at a time.
 */
package com.jaltavel.baselibrary.base

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.media.AudioManager
import android.media.ToneGenerator
import android.view.View
import android.widget.TextView
import com.jaltavel.baselibrary.bean.DialogBean
import com.jaltavel.baselibrary.callback.CallbackInt

class DialogManager private constructor() {
    private var toneGenerator: ToneGenerator? = null

    /**
     * Skips null or hidden dialogs, and dialogs whose unwrapped Activity is finishing or
     * destroyed; an exception from dismiss is printed, not thrown.
     */
    fun dismiss(dialog: Dialog?) {
        if (dialog == null || !dialog.isShowing) return
        val activity = findActivity(dialog.context)
        if (activity != null && (activity.isFinishing || activity.isDestroyed)) return
        try {
            dialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun remove(dialog: Dialog?) = dismiss(dialog)
    fun closeDialog(dialog: Dialog?) = dismiss(dialog)
    fun dismissDialog(dialog: Dialog?) = dismiss(dialog)

    /**
     * Returns null and shows nothing when the activity is gone; cancelable defaults to true. Close
     * and cancel always dismiss, confirm only when isClickConfirmDismiss is set. Any dismissal
     * also reports DISMISS, so a close tap reports both CLOSE and DISMISS.
     */
    fun show(activity: Activity?, bean: DialogBean, callback: CallbackInt?): Dialog? {
        if (activity == null || activity.isFinishing || activity.isDestroyed) return null
        val dialog = Dialog(activity, bean.theme)
        dialog.setContentView(bean.layoutId)
        dialog.setCancelable(bean.cancelable ?: true)
        setText(dialog, bean.titleId, bean.titleDesc)
        setText(dialog, bean.contentId, bean.contentDesc)
        setText(dialog, bean.cancelId, bean.cancelDesc)
        setText(dialog, bean.confirmId, bean.confirmDesc)
        onClick(dialog, bean.closeId) { dismiss(dialog); callback?.onBack(DialogBean.CLOSE) }
        onClick(dialog, bean.cancelId) { dismiss(dialog); callback?.onBack(DialogBean.CANCEL) }
        onClick(dialog, bean.confirmId) {
            if (bean.isClickConfirmDismiss) dismiss(dialog)
            callback?.onBack(DialogBean.CONFIRM)
        }
        dialog.setOnDismissListener { callback?.onBack(DialogBean.DISMISS) }
        bean.dialog = dialog
        dialog.show()
        return dialog
    }

    fun showDialog(activity: Activity?, bean: DialogBean, callback: CallbackInt?) = show(activity, bean, callback)
    fun showBeanDialog(activity: Activity?, bean: DialogBean, callback: CallbackInt?) = show(activity, bean, callback)

    /**
     * The dialog is not cancelable, so it closes only through a button: the positive one reports 1
     * and the negative one 0.
     */
    fun showPermissionDialog(activity: Activity?, content: String?, callback: CallbackInt?) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setMessage(content)
            .setCancelable(false)
            .setPositiveButton("去授权") { _, _ -> callback?.onBack(1) }
            .setNegativeButton("取消") { _, _ -> callback?.onBack(0) }
            .show()
    }

    /**
     * Stops any earlier tone first. The ToneGenerator constructor throws a RuntimeException when
     * it cannot be created; the field then stays null and nothing plays. 80 is the volume out of
     * 100.
     */
    fun startRing() {
        stopRing()
        toneGenerator = try {
            ToneGenerator(AudioManager.STREAM_RING, 80).apply { startTone(ToneGenerator.TONE_SUP_RINGTONE) }
        } catch (e: RuntimeException) {
            null
        }
    }

    fun stopRing() {
        toneGenerator?.apply { stopTone(); release() }
        toneGenerator = null
    }

    /**
     * The view with this id must be a TextView; an id of 0 or a missing view changes nothing.
     */
    private fun setText(dialog: Dialog, id: Int, text: String?) {
        if (id != 0 && text != null) dialog.findViewById<TextView>(id)?.text = text
    }

    private fun onClick(dialog: Dialog, id: Int, action: () -> Unit) {
        if (id != 0) dialog.findViewById<View>(id)?.setOnClickListener { action() }
    }

    /**
     * A dialog's context can be a ContextWrapper around the activity, so wrappers are unwrapped
     * recursively.
     */
    private fun findActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }

    /**
     * All three accessors return this one eagerly created instance.
     */
    companion object {
        private val instance = DialogManager()

        @JvmStatic
        fun getInstance(): DialogManager = instance

        @JvmStatic
        fun instance(): DialogManager = instance

        @JvmStatic
        fun get(): DialogManager = instance
    }
}
