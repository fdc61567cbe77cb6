/*
 * Keeps at most one loading indicator on screen, working on the main thread. An activity that
 * implements LoadingHost draws its own indicator; any other activity gets a non-cancelable dialog
 * holding a ProgressBar on a transparent window. show calls dismiss first, so the host reference
 * and the dialog field are never live together.
 */
package com.jaltavel.baselibrary.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import java.lang.ref.WeakReference

class LoadingManager private constructor() {
    private var dialog: Dialog? = null
    private var host: WeakReference<LoadingHost>? = null
    private val registered = mutableListOf<WeakReference<Activity>>()

    fun show(context: Context?) {
        // Calls from other threads are re-posted to the main looper, and this call returns at
        // once.
        if (Looper.myLooper() !== Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { show(context) }
            return
        }
        val activity = context as? Activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        // A repeat call from the activity that already shows the dialog changes nothing.
        if (dialog?.isShowing == true && dialog?.ownerActivity === activity) return
        dismiss()
        if (activity is LoadingHost) {
            host = WeakReference(activity)
            activity.showLoadingDialog()
            return
        }
        dialog = Dialog(activity).apply {
            setOwnerActivity(activity)
            setContentView(ProgressBar(activity))
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }
    }

    fun dismiss() {
        if (Looper.myLooper() !== Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { dismiss() }
            return
        }
        host?.get()?.dismissLoadingDialog()
        host = null
        try {
            dialog?.takeIf { it.isShowing }?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dialog = null
    }

    fun hide() = dismiss()

    fun register(activity: Activity) {
        // Purges collected references and any earlier entry for this activity, so each activity is
        // listed once.
        registered.removeAll { it.get() == null || it.get() === activity }
        registered.add(WeakReference(activity))
    }

    fun remove(activity: Activity?) {
        // Dismisses the indicator only if this activity owns it, then drops the activity's entry
        // and finishes it.
        if (dialog?.ownerActivity === activity || host?.get() === activity) dismiss()
        registered.removeAll { it.get() == null || it.get() === activity }
        activity?.finish()
    }

    companion object {
        private val instance = LoadingManager()

        @JvmStatic
        fun getInstance(): LoadingManager = instance
    }
}
