package app.bootstrap

import android.app.Activity
import android.content.Intent
import app.util.LocalStore
import app.util.LogUtil
import app.util.UserSession
import com.tencent.imsdk.v2.V2TIMManager
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

/**
 * Leaving the account: logout from settings (mode 1) or a forgotten youth-mode key (mode 2) ends
 * the session and opens login on a fresh task; reset clears youth mode and the session only. The
 * cached id, token and avatar stay for the login page's quick login (LoginPageManager.refreshQuickLogin).
 */
object YoungModeNavigator {
    @JvmStatic
    fun navigate(activity: Activity?, mode: Int) {
        LogUtil.log("退出登录 mode:$mode")
        reset(activity)
        val intent = Intent().setClassName(activity ?: AppUtil.getContext(), "zyxd.ycm.live.ui.activity.LoginActivityNew")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        AppUtil.startLoginActivity(activity, intent, true, mode)
    }

    @JvmStatic
    fun reset(activity: Activity?) {
        LocalStore.setPassword("")
        CacheData.login = false
        UserSession.setLoggedIn(false)
        V2TIMManager.getInstance().logout(null)
    }

    @JvmStatic
    fun resetYoungMode(activity: Activity?) = reset(activity)
}
