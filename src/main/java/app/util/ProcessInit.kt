package app.util

import android.app.Application
import android.os.Build
import android.webkit.WebView

/** Per-process setup: a process other than the main one gets its own WebView data directory. */
object ProcessInit {
    @JvmStatic
    fun init(app: Application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val name = Application.getProcessName()
            if (name != app.packageName) WebView.setDataDirectorySuffix(name)
        }
    }
}
