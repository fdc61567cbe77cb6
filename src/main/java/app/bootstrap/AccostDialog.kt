/*
 * Sends one accost request through ApiRequests.accostOrWink and reports the outcome to a plain
 * lambda. AppGlobals.accosting is raised while the request is in flight. show, accost and
 * checkAccess only forward to sendAccost. checkAccess turns a non-activity context into null,
 * which then falls back to the current activity.
 */
package app.bootstrap

import android.app.Activity
import android.content.Context
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.util.AppContext
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.LogUtil
import app.util.ToastUtil
import com.jaltavel.baselibrary.bean.AccostRequest

/**
 * 搭讪 / 拍一拍：向 userId 发送一次互动，callback 收到 1 表示成功，0 表示失败。
 * type 为互动类型，from 为入口（用于统计）。
 */
class AccostDialog {

    fun sendAccost(activity: Activity?, userId: Long, type: Int, from: Int, callback: (Int) -> Unit) {
        // If neither activity exists, or userId is 0 or negative, the callback gets 0 at once and
        // the flag is never raised.
        val act = activity ?: AppContext.getActivity()
        if (act == null || userId <= 0L) {
            callback(0)
            return
        }
        // The flag is cleared only in onSuccess and onFail below, so it drops only when the
        // request ends in one of them.
        AppGlobals.accosting = true
        val request = AccostRequest(CommonUtil.getUserId(), userId, type, from)
        LogUtil.log("搭讪请求：$request")
        ApiRequests.accostOrWink(act, request, object : CallbackAdapter() {
            override fun onSuccess(`object`: Any?, msg: String?, code: Int, type: Int) {
                super.onSuccess(`object`, msg, code, type)
                AppGlobals.accosting = false
                callback(1)
            }

            override fun onFail(msg: String?, code: Int, type: Int) {
                super.onFail(msg, code, type)
                AppGlobals.accosting = false
                // Only a non-empty message is toasted; the callback gets 0 in either case.
                if (!msg.isNullOrEmpty()) ToastUtil.show(msg)
                callback(0)
            }
        })
    }

    fun show(activity: Activity?, userId: Long, type: Int, from: Int, callback: (Int) -> Unit) =
        sendAccost(activity, userId, type, from, callback)

    fun accost(activity: Activity?, userId: Long, type: Int, from: Int, callback: (Int) -> Unit) =
        sendAccost(activity, userId, type, from, callback)

    fun checkAccess(context: Context?, userId: Long, type: Int, from: Int, callback: (Int) -> Unit) =
        sendAccost(context as? Activity, userId, type, from, callback)
}
