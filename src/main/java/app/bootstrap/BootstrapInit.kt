package app.bootstrap

import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.TaskInit

/** What starts once a user is logged in: the app's init data and the daily task state. */
object BootstrapInit {
    @JvmStatic
    fun start() {
        AppInit.getInstance().init()
        TaskInit().init()
    }
}
