package app.bootstrap

import android.app.Activity
import java.lang.ref.WeakReference

/** Keeps one report detail page open: registering a new one closes the one before it. */
class ReportEventManager private constructor() {
    private var page: WeakReference<Activity>? = null

    fun register(activity: Activity) {
        page?.get()?.takeIf { it !== activity && !it.isFinishing }?.finish()
        page = WeakReference(activity)
    }

    companion object {
        private val instance = ReportEventManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
