package app.bootstrap

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.util.LocalStore
import com.jaltavel.baselibrary.callback.CallbackInt
import zyxd.ycm.live.data.CacheData

/** The splash advert: due while a cached advert image exists and its end time is not past. */
class SplashHelper {
    private fun isAdvertDue(): Boolean {
        val end = CacheData.advertiseExpirationTime
        return !TextUtils.isEmpty(LocalStore.getSplashUrl()) && !end.isNullOrBlank() &&
            (end.toLongOrNull() ?: 0L) >= System.currentTimeMillis()
    }

    /** [callback] gets 1 when the advert is due, else 0. */
    fun check(activity: Activity?, callback: CallbackInt?) {
        callback?.onBack(if (isAdvertDue()) 1 else 0)
    }

    /** Opens the advert page when it is due, then reports as [check] does. */
    fun start(activity: Activity, callback: CallbackInt?) {
        val due = isAdvertDue()
        if (due) activity.startActivity(Intent().setClassName(activity, "zyxd.ycm.live.ui.activity.AdvertiseActivity"))
        callback?.onBack(if (due) 1 else 0)
    }
}
