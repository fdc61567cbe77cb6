/*
 * Reacts to each connectivity broadcast by reading the current connection state from the context,
 * passing that single boolean first to NetUtil.update and then to NetUtil.update2, and logging it.
 */
package zyxd.ycm.live.event

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util.LogUtil
import app.util.NetworkUtils2
import zyxd.ycm.live.utils.NetUtil
import zyxd.ycm.live.utils.Preference

class NetworkChangeReceiver : BroadcastReceiver() {

    private var hasNetwork: Boolean by Preference("has_network", true)


    override fun onReceive(context: Context, intent: Intent) {
        // 检测网络是否可用
        val isNetworkAvailable = NetworkUtils2.isContextConnected(context)
        NetUtil.update(isNetworkAvailable)
        NetUtil.update2(isNetworkAvailable)
        LogUtil.logInfo("网络状态变化：$isNetworkAvailable")
    }
}
