package zyxd.ycm.live.register

import app.util.KvStore
import zyxd.ycm.live.data.CacheData

/**
 * Registration in progress: the sex picked on the register page (-1 none) and whether that page is
 * open, kept across restarts so the login page sends the user back to finish it.
 */
object RegisterCheck {
    private const val KEY_ACTIVE = "register_page_active"

    @JvmStatic
    var gender: Int = -1

    @JvmStatic
    fun setActive(active: Boolean) = KvStore.getInstance().putBoolean(KEY_ACTIVE, active)

    @JvmStatic
    fun needRegister(): Boolean = CacheData.isLogin() && KvStore.getInstance().getBoolean(KEY_ACTIVE, false)

    @JvmStatic
    fun reset() {
        gender = -1
    }
}
