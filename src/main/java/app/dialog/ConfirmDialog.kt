/*
 * Shows a non-cancelable alert with one positive button that reports 1 to the callback. Nothing is
 * shown for a null, finishing or destroyed activity.
 */
package app.dialog

import android.app.Activity
import android.app.AlertDialog
import com.jaltavel.baselibrary.callback.CallbackInt

class ConfirmDialog {
    fun show(activity: Activity?, title: String?, message: String?, sure: String?, callback: CallbackInt?) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(sure) { _, _ -> callback?.onBack(1) }
            .show()
    }
}
