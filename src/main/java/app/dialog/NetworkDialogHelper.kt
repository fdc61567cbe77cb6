/*
 * Shows a two-button dialog on the current Activity that offers a jump to the airplane-mode
 * settings screen. show() looks up the current Activity, then dismisses any dialog this helper
 * showed earlier before building a new one, so only the latest dialog is held. Nothing is shown
 * when the Activity fails the validity check.
 */
package app.dialog

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import com.jaltavel.baselibrary.base.DialogManager
import app.util.AppContext
import app.util.CommonUtil
import com.jaltavel.baselibrary.R

class NetworkDialogHelper {
    private var dialog: CommonDialog? = null

    private var activity: Activity? = null

    private val message = "无网络打开网络弹框"

    /**
     * Only the Activity validity decides the result; the try block just closes the earlier dialog
     * through DialogManager and swallows any exception from that.
     */
    private fun checkNetwork(activity: Activity?): Boolean {
        try {
            dialog?.apply {
                if (isShowing) {
                    DialogManager.getInstance().dismiss(this)
                }
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!CommonUtil.isActivityValid(activity)) {
            return false
        }
        return true
    }

    fun show() {
        AppContext.getCurrentActivity {
            activity = it
        }
        if (!checkNetwork(activity)) {
            return
        }
        // Built only after the check passes. Cancel closes the dialog through dismiss(); confirm
        // opens the settings screen and leaves the dialog showing.
        dialog = CommonDialog.DialogBuilder(activity!!)
            .setLayout(R.layout.comyuai_dialog_style_7_layout)
            .setOnClickListener(
                R.id.dialogCancel
            ) {
                dismiss()
            }
            .setOnClickListener(
                R.id.dialogSure
            ) {
                var intent = Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS)
                activity?.run {
                    startActivity(intent)
                }

            }
            .show()

    }

    fun dismiss() {
        // Passes the stored dialog, which may be null, to DialogManager.
        DialogManager.getInstance().dismiss(dialog)
    }

    fun getDialog(): CommonDialog? {
        return dialog
    }

}
