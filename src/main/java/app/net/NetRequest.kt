package app.net

import android.app.Activity
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.util.LogUtil

/** Fetches the user's own data again when the server reports it changed (error code 106). */
class NetRequest(private val activity: Activity?) {

    fun send(userId: Long, refresh: Boolean) {
        LogUtil.log("NetRequest userId=$userId refresh=$refresh")
        if (refresh) {
            ApiRequests.getMyPersonalInfo(activity, 0, CallbackAdapter())
        }
    }
}
