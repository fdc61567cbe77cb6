package app.call

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.jaltavel.baselibrary.eventbus.EventCallData
import com.jaltavel.baselibrary.eventbus.EventCalling
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

/**
 * The ringing timeout of an outgoing call: unless cancelled (the peer answered or the call ended),
 * the open call page is told the call timed out.
 */
class CallRequestManager private constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private var page: WeakReference<Activity>? = null
    private val timeout = Runnable {
        val activity = page?.get()
        if (activity != null && !activity.isFinishing) EventBus.getDefault().post(EventCalling(EventCallData.TIMEOUT))
        page = null
    }

    fun startTimeout(activity: Activity, seconds: Int) {
        cancelTimeout()
        page = WeakReference(activity)
        handler.postDelayed(timeout, seconds * 1000L)
    }

    fun cancelTimeout() {
        handler.removeCallbacks(timeout)
        page = null
    }

    fun reset() = cancelTimeout()

    companion object {
        private val instance = CallRequestManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
