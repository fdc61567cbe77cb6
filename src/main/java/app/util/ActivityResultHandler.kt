package app.util

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import java.lang.ref.WeakReference
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

/**
 * Intents reaching a login page: a push payload ("extKey") for a logged-in user is passed on to
 * the home page; the page is held weakly until release.
 */
object ActivityResultHandler {
    private var page = WeakReference<Activity?>(null)

    @JvmStatic
    fun handle(activity: Activity?, intent: Intent?) {
        page = WeakReference(activity)
        handleNewIntent(intent)
    }

    @JvmStatic
    fun handleIntent(activity: Activity?, intent: Intent?) = handle(activity, intent)

    @JvmStatic
    fun handleNewIntent(intent: Intent?) {
        val activity = page.get() ?: return
        val push = intent?.getStringExtra("extKey")
        if (CacheData.isLogin() && !TextUtils.isEmpty(push)) {
            LogUtil.log("登录页转发推送：$push")
            AppUtil.startHomeActivity(activity, intent, false, 0)
        }
    }

    @JvmStatic
    fun release() {
        page = WeakReference(null)
    }
}
