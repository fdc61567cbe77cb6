/*
 * Shows the home stay dialog through one dialog object shared by every call, passing on the
 * caller's callback.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import app.callback.UpdateCallback
import zyxd.ycm.live.ui.view.SecondStayDialog

object Utils {
    private val stayDialog = SecondStayDialog()

    @JvmStatic
    fun retentionUser(activity: Activity, callback: UpdateCallback) {
        stayDialog.showHomeStayDialog(activity, callback)
    }
}
