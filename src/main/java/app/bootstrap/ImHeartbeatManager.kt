/*
 * Drives the app heartbeat request from an external clock tick and logs the IM login state on each
 * sync. onTick decides when to call syncHeartbeat, and each server reply resets heartbeatInterval,
 * which sets how many ticks pass between later syncs.
 */
package app.bootstrap

import app.api.ApiRequests
import app.api.CallbackAdapter
import app.util.AppConfig
import app.util.AppContext
import app.util.CommonUtil
import app.util.LogUtil
import com.jaltavel.baselibrary.bean.HeartTime
import im.ImClient
import zyxd.ycm.live.data.CacheData

/**
 * APP 心跳同步，并输出当前 IM 登录状态
 */
class ImHeartbeatManager {

    /**
     * Ticks between syncs; replaced by the server's a value on success, falling back to 5 when it
     * is absent or the call fails.
     */
    private var heartbeatInterval = 5

    private fun syncHeartbeat() {
        if (!CommonUtil.hasElapsed(1000)) return
        LogUtil.d("IMInitLogin_", "当前IM登录状态==>${ImClient.loginState()}")
        ApiRequests.loadHeartInfo(
            CacheData.mUserId,
            null,
            object : CallbackAdapter() {
                override fun onSuccess(result: Any, msg: String, errorCode: Int, failCode: Int) {
                    super.onSuccess(result, msg, errorCode, failCode)
                    AppConfig.isHeartbeatPending = false
                    val ht = result as? HeartTime
                    heartbeatInterval = ht?.a ?: 5
                    LogUtil.d("IMInitLogin_", "APP 心跳同步成功$ht  $msg")
                }

                override fun onFail(msg: String, errorCode: Int, failCode: Int) {
                    super.onFail(msg, errorCode, failCode)
                    heartbeatInterval = 5
                    LogUtil.d("IMInitLogin_", "APP 心跳同步失败")
                }
            },
        )
    }

    fun onTick(clockCounter: Int) {
        if (CacheData.mUserId == 0L) return
        // State 1 leads to one sync a second later; switching it to 2 first keeps later ticks from
        // scheduling it again.
        if (ThirdPartyLoginHelper.getInstance().getState() == 1) {
            ThirdPartyLoginHelper.getInstance().setState(2)
            AppContext.handler.postDelayed({ syncHeartbeat() }, 1000)
            return
        }
        // With an interval of 5, ticks 5, 10 and 15 qualify while tick 0 never does, and
        // hasIntervalPassed(5000) can still block any of them.
        if (clockCounter != 0 && clockCounter % heartbeatInterval == 0 && CommonUtil.hasIntervalPassed(
                5000,
            )
        ) {
            syncHeartbeat()
        }
    }
}
