/*
 * Shows the three items as an AlertDialog list from one shared instance and reports the tapped
 * row's code after dismissing the dialog.
 */
package app.util

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** The message tab's more-menu: 1 clear unread, 2 conversation management, 3 do-not-disturb. */
class MenuHelper private constructor() {
    fun show(activity: Activity?, onPick: (Int) -> Unit) {
        val act = activity ?: return
        if (act.isFinishing) return
        AlertDialog.Builder(act)
            .setItems(arrayOf("清除未读", "会话管理", "勿扰模式")) { dialog, which ->
                dialog.dismiss()
                // which is 0-based, so the first row reports 1.
                onPick(which + 1)
            }
            .show()
    }

    companion object {
        private val instance = MenuHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
