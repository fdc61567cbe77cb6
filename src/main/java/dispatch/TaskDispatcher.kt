package dispatch

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.util.AppContext
import java.util.concurrent.Executors

/** Runs start-up work off the main thread; hands out the device id the login request carries. */
class TaskDispatcher private constructor() {
    fun interface DeviceIdCallback {
        fun onDeviceId(deviceId: String)
    }

    private val executor = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    @Volatile private var deviceId: String? = null

    fun start() {
        executor.execute { loadDeviceId() }
    }

    /** key is the device-id service's app key; the id is read locally and given on the main thread. */
    fun requestDeviceId(callback: DeviceIdCallback, key: String) {
        executor.execute {
            val id = loadDeviceId()
            main.post { callback.onDeviceId(id) }
        }
    }

    @SuppressLint("HardwareIds")
    private fun loadDeviceId(): String = deviceId ?: (try {
        Settings.Secure.getString(AppContext.getContext().contentResolver, Settings.Secure.ANDROID_ID)
    } catch (e: Exception) {
        null
    } ?: "").also { deviceId = it }

    companion object {
        private val INSTANCE by lazy { TaskDispatcher() }
        @JvmStatic fun getInstance() = INSTANCE
    }
}
