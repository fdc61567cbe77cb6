package zyxd.ycm.live.utils

import com.jaltavel.baselibrary.bean.VersionInfo

/** The new-version info found by the last check; the login page clears it so it is checked afresh. */
class AppUpdateInit private constructor() {
    var info: VersionInfo? = null

    fun clearInfo() {
        info = null
    }

    companion object {
        private val INSTANCE = AppUpdateInit()

        @JvmStatic
        fun getInstance(): AppUpdateInit = INSTANCE
    }
}
