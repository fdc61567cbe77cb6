package app.util

import com.blankj.utilcode.util.ActivityUtils

/** Leaving the app: close every open page; cleanup drops what the pages registered before the process ends. */
object AppExit {
    @JvmStatic
    fun exitApp() {
        cleanup()
        ActivityUtils.finishAllActivities()
    }

    @JvmStatic
    fun cleanup() {
        AppContext.handler.removeCallbacksAndMessages(null)
    }
}
