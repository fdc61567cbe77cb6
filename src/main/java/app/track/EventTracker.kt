package app.track

import app.util.LogUtil
import app.util.UserSession
import com.blankj.utilcode.util.Utils
import com.umeng.analytics.MobclickAgent

/** Sends funnel events by name to the analytics SDK, with the user's sex. */
object EventTracker {
    @JvmStatic
    val instance: EventTracker get() = this

    fun track(event: String) {
        LogUtil.log("统计事件：$event")
        MobclickAgent.onEventObject(Utils.getApp(), event, hashMapOf<String, Any>("sex" to UserSession.sex))
    }

    fun trackEvent(event: String) = track(event)
}
