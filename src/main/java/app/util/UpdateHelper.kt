package app.util

import android.app.Activity
import app.dialog.UpdateDialog
import com.jaltavel.baselibrary.bean.VersionInfo

/** The "check for update" entry: code 0 means up to date, 2 a forced update, others optional. */
object UpdateHelper {
    @JvmStatic
    fun handleUpdate(activity: Activity?, info: VersionInfo?) {
        if (info == null || info.a == 0 || info.c.isNullOrEmpty()) {
            ToastUtil.show("当前已是最新版本")
            return
        }
        UpdateDialog.show(activity, info.c, info.b, if (info.a == 2) 1 else 0, info.d)
    }
}
