/*
 * Builds the version prompt through DialogFactory. The update button opens the link with
 * ACTION_VIEW and shows a toast if starting that activity throws. Nothing is shown without an
 * activity or a non-empty link.
 */
package app.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.util.LogUtil

/** New-version prompt: "update" opens the download link; a forced update (1) offers no way to skip. */
object UpdateDialog {
    @JvmStatic
    fun show(activity: Activity?, link: String?, versionName: String?, force: Int, desc: String?) {
        if (activity == null || link.isNullOrEmpty()) return
        DialogFactory.getInstance().createUpdateDialog(activity, "发现新版本 ${versionName ?: ""}", desc,
            if (force == 1) null else "以后再说", "立即更新") { choice ->
            if (choice == 1) {
                LogUtil.log("版本更新：$link")
                runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) }
                    .onFailure { Toast.makeText(activity, "无法打开下载链接", Toast.LENGTH_SHORT).show() }
                // With force 1 there is no cancel button, and the prompt is shown again after the
                // button closes it, so it cannot be left open-ended.
                if (force == 1) show(activity, link, versionName, force, desc)
            }
        }
    }
}
