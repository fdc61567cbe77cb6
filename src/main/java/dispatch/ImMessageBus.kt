/*
 * Converts each incoming IM SDK message to ImMsgInfo and delivers it to registered callbacks on
 * the main thread. The SDK listener is added on the first subscribe and stays attached;
 * unsubscribe only drops a callback.
 */
package dispatch

import android.os.Handler
import android.os.Looper
import com.jaltavel.baselibrary.bean.ImMsgInfo
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import java.util.concurrent.CopyOnWriteArrayList

/** Hands each new IM message, as ImMsgInfo, to its subscribers on the main thread. */
object ImMessageBus {
    private val subscribers = CopyOnWriteArrayList<(Any?) -> Unit>()
    private val main = Handler(Looper.getMainLooper())
    /**
     * Read and set only inside the synchronized subscribe, so the listener is added to the SDK
     * once.
     */
    private var attached = false

    private val imListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            // Null messages are dropped; publish moves delivery to the main thread when needed.
            msg?.let { publish(ImMsgInfo.from(it)) }
        }
    }

    @Synchronized
    fun subscribe(subscriber: (Any?) -> Unit) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber)
        if (!attached) {
            attached = true
            V2TIMManager.getMessageManager().addAdvancedMsgListener(imListener)
        }
    }

    fun unsubscribe(subscriber: (Any?) -> Unit) {
        subscribers.remove(subscriber)
    }

    fun publish(info: Any?) {
        if (Looper.myLooper() == Looper.getMainLooper()) subscribers.forEach { it(info) }
        else main.post { subscribers.forEach { it(info) } }
    }
}
