/*
 * Runs message tasks one at a time on a single daemon thread, so they never overlap and do not
 * keep the process alive. ModifyMessageTask blocks that thread on a latch until the SDK's modify
 * callback fires. So the next queued task starts only after the previous modification has
 * finished.
 */
package com.tencent.imsdk.v2

import zyxd.fish.chat.data.bean.MsgBean
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/** Runs message edits (custom data changes) against the IM service one after another. */
object ReceiveNewMsgHelper {
    private val queue = Executors.newSingleThreadExecutor { r -> Thread(r).apply { isDaemon = true } }

    /** Saves the edited [bean] message; [callback] hears the outcome. */
    class ModifyMessageTask(
        private val bean: MsgBean,
        private val callback: V2TIMValueCallback<V2TIMMessage>?
    ) : Runnable {
        override fun run() {
            val done = CountDownLatch(1)
            V2TIMManager.getMessageManager().modifyMessage(bean.imMessage, object : V2TIMValueCallback<V2TIMMessage> {
                override fun onSuccess(t: V2TIMMessage?) {
                    try {
                        // The bean takes the message the SDK returns before the caller hears of
                        // it; a null result keeps the old message.
                        t?.let { bean.imMessage = it }
                        callback?.onSuccess(t)
                    } finally {
                        // Counting down in finally releases the queue thread even when the
                        // caller's callback throws; without it, every later task would wait
                        // forever.
                        done.countDown()
                    }
                }

                override fun onError(code: Int, desc: String?) {
                    try {
                        callback?.onError(code, desc)
                    } finally {
                        done.countDown()
                    }
                }
            })
            done.await()
        }
    }

    @JvmStatic fun enqueueTask(task: Runnable) {
        queue.execute(task)
    }
}
