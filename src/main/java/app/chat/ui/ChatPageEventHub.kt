/*
 * Routes chat page requests over the default EventBus. Every request method ends in send, which
 * builds a ChatPageEventRes from flag, data, msg and code and posts it. A given callback is parked
 * in the shared map under its flag. The ChatPageEventRsp that answers goes to dispatchResult or
 * onEventResponse, which takes that callback out and calls it. The wrappers differ only in which
 * fields they fill: data and msg default to an empty string and code to 0. clearCallbacks or
 * release drops every waiting callback, so answers that arrive later are ignored.
 */
package app.chat.ui

import com.jaltavel.baselibrary.callback.IMRequestBack2
import com.jaltavel.baselibrary.event.ChatPageEventRes
import com.jaltavel.baselibrary.event.ChatPageEventRsp
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.ConcurrentHashMap

object ChatPageEventHub {
    /**
     * Holds at most one waiting callback per flag. The concurrent map lets send, dispatchResult
     * and clearCallbacks use it from different threads without extra locking.
     */
    private val callbacks = ConcurrentHashMap<Int, IMRequestBack2>()

    fun clearCallbacks() {
        callbacks.clear()
    }

    // 是否仍有 flag 为 55 的请求在等待回调
    fun hasPendingCallback(): Boolean = callbacks.containsKey(55)

    fun dispatchResult(event: ChatPageEventRsp) {
        val flag = event.flag
        // A result whose flag has no stored callback is ignored. The callback is removed before
        // running, so it fires once per request.
        if (callbacks.containsKey(flag)) {
            callbacks.remove(flag)?.onBack(event.data, event.msg, event.code, event.flag)
        }
    }

    fun requestWithCallback(flag: Int, callback: IMRequestBack2?) = send(flag, "", "", 0, callback)

    fun requestWithData(flag: Int, data: Any?, callback: IMRequestBack2?) = send(flag, data, "", 0, callback)

    fun requestWithMessage(flag: Int, msg: String?, callback: IMRequestBack2?) = send(flag, "", msg, 0, callback)

    fun requestWithMessageAndData(flag: Int, data: Any?, msg: String?, callback: IMRequestBack2?) = send(flag, data, msg, 0, callback)

    fun sendEvent(flag: Int, msg: String?, data: Any? = "") {
        send(flag, data, msg, 0, null)
    }

    fun requestEvent(flag: Int, callback: IMRequestBack2?) = requestWithCallback(flag, callback)

    fun requestData(flag: Int, callback: IMRequestBack2?) = requestWithCallback(flag, callback)

    fun requestWithObject(flag: Int, data: Any?, callback: IMRequestBack2?) = requestWithData(flag, data, callback)

    fun requestWithParam(flag: Int, msg: String?, callback: IMRequestBack2?) = requestWithMessage(flag, msg, callback)

    fun requestWithFlag(flag: Int, data: Any?, msg: String?, code: Int, callback: IMRequestBack2?) = send(flag, data, msg, code, callback)

    /** Asks the page host to show tip dialog [flag]; the callback hears which button was chosen. */
    fun showTipDialog(flag: Int, msg: String?, callback: IMRequestBack2?) = requestWithMessage(flag, msg, callback)

    fun sendPageEvent(flag: Int, data: Any?, msg: String? = "") = send(flag, data, msg)

    fun sendWithMessage(flag: Int, data: Any?, msg: String? = "", code: Int = 0) = send(flag, data, msg, code)

    fun sendGiftEvent(flag: Int, data: Any?, msg: String?) = send(flag, data, msg)

    fun postEvent(flag: Int, msg: String?, data: Any?) = send(flag, data, msg)

    /** Opens [url] through the page host; [code] tells which kind of page. */
    fun openUrl(flag: Int, code: Int, url: String?) = send(flag, "", url, code)

    fun onEventResponse(event: ChatPageEventRsp) = dispatchResult(event)

    fun release() = clearCallbacks()

    fun sendMessage(flag: Int, msg: String?) {
        send(flag, "", msg, 0, null)
    }

    fun send(flag: Int, data: Any? = "", msg: String? = "", code: Int = 0, callback: IMRequestBack2? = null) {
        // A new callback replaces any stored one for the same flag. For example,
        // requestWithCallback(7, a) followed by requestWithCallback(7, b) leaves only b to hear
        // flag 7's answer, while a null callback leaves the earlier one in place. The callback is
        // stored before the post, so an answer delivered during post still finds it.
        callback?.let { callbacks[flag] = it }
        ChatPageEventRes().apply {
            this.flag = flag
            this.msg = msg
            this.data = data
            this.code = code
        }.also { EventBus.getDefault().post(it) }
    }
}
