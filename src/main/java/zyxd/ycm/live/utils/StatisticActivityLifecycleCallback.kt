/*
 * Logs activity creation and destruction, and records each resumed activity as the top one. It
 * logs moves between foreground and background by counting started activities.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.util.AppContext
import app.util.LogUtil

class StatisticActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {
    /**
     * Going from A to B starts B before A stops, so the count stays at 1 or more and nothing is
     * logged; only a start from 0 or a stop down to 0 logs.
     */
    private var started = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        LogUtil.info("页面创建:" + activity.javaClass.simpleName)
    }

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0) LogUtil.info("应用回到前台")
    }

    override fun onActivityResumed(activity: Activity) {
        AppContext.setTopActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (--started == 0) LogUtil.info("应用进入后台")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        LogUtil.info("页面销毁:" + activity.javaClass.simpleName)
    }
}
