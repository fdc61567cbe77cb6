package chatutil

import android.app.Activity
import android.app.AlertDialog
import com.blankj.utilcode.util.ActivityUtils
import app.util.AppDialogUtils
import app.util.UserSession

object ChatDialogUtil {

    /** Tells the user they were removed from the family; confirming leaves the family chat. */
    fun showDeleteMemberDialog(activity: Activity, content: String?) {
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setMessage(content.orEmpty())
            .setCancelable(false)
            .setPositiveButton("确定") { dialog, _ ->
                dialog.dismiss()
                activity.finish()
            }
            .show()
    }

    /** Opens the report page for [userId]; the page's own url wins over the account's default one. */
    fun report(userId: Long, reportUrl: String?, type: Int) {
        val activity = ActivityUtils.getTopActivity() ?: return
        val base = if (reportUrl.isNullOrEmpty()) UserSession.complaintUrl() else reportUrl
        val url = base + (if (base.contains("?")) "&" else "?") +
                "userId=" + UserSession.getUserId() + "&b=" + userId + "&type=" + type
        AppDialogUtils.openWebPage(activity, url, "举报", type)
    }
}
