package app.bootstrap

import android.app.Activity
import android.content.Context
import app.util.AppContext
import zyxd.ycm.live.utils.DialogHelper

/** The notice that the user is hidden from someone: the shared cancel-hide dialog on the current screen. */
class VipHideDialog {
    fun showCancelHideDialog(context: Context?, msg: String?) {
        DialogHelper().showCancelHideDialog(context as? Activity ?: AppContext.getCurrentActivity(), msg)
    }
}
