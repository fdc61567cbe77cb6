package app.bootstrap

import android.app.Activity
import java.lang.ref.WeakReference
import zyxd.ycm.live.utils.AppUtil

/** Keeps one report detail page open: registering a new one closes the one before it; gives the page its title bar. */
class ReportEventManager private constructor() {
    private var page: WeakReference<Activity>? = null

    fun register(activity: Activity) {
        page?.get()?.takeIf { it !== activity && !it.isFinishing }?.finish()
        page = WeakReference(activity)
        AppUtil.initBackView(activity, "举报详情", 0, true, null)
    }

    companion object {
        private val instance = ReportEventManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
