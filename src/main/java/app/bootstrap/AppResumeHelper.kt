package app.bootstrap

import android.app.Activity
import zyxd.ycm.live.data.CacheData

/**
 * Refreshes the session on every resume, but reloads user money only when logged in and the
 * activity is not finishing.
 */
object AppResumeHelper {
    @JvmStatic
    fun onResume(activity: Activity) {
        SessionManager.getInstance().refresh()
        if (CacheData.login && !activity.isFinishing) UserMoneyManager.getInstance().loadUserMoney()
    }
}
