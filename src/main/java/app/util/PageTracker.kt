package app.util

import android.app.Activity

/** Records which page went to the background (the app's page-end event). */
object PageTracker {
    @JvmStatic fun onPagePause(activity: Activity) {
        LogUtil.d("PageTracker", "page_end", activity.javaClass.simpleName)
    }
}
