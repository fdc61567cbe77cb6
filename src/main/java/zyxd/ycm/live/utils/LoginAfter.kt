package zyxd.ycm.live.utils

import android.app.Activity
import app.bootstrap.VerifyNavigator
import app.util.LogUtil

/** After a login, opens the page that verify state [pageType] asks for (VerifyNavigator's numbers). */
fun AppUtil.loginAfterLogicNew(activity: Activity, userId: Long, pageType: Int) {
    LogUtil.logInfo("登录成功 userId=$userId pageType=$pageType")
    VerifyNavigator.checkLogin(activity, pageType, true)
}
