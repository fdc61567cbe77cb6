/*
 * Sends chat messages one at a time from a background thread. enqueue adds a SendMessageBean to a
 * concurrent queue and makes sure the thread runs; the thread polls the queue and pauses 300 ms
 * after each item. Each send first passes ImMessageSender.checkBeforeSend, after which
 * SendPrepareCallback writes the returned data into the message's cloud custom data, may replace
 * its text and sends it to the group. Every result here ends as a SendMessageCallback event on
 * EventBus carrying a success flag.
 */
package app.chat

import app.chat.ui.ChatPageEventHub
import app.chat.ui.ImMessageCallback
import app.chat.ui.ImSendCallback
import app.login.ImLoginState
import app.option.safeString
import app.util.CommonUtil
import app.util.JsonUtils
import app.util.LogUtil
import app.util.ToastUtil
import com.tencent.imsdk.message.TextElement
import com.tencent.imsdk.v2.MessageUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.LiveAct
import com.jaltavel.baselibrary.callback.IMRequestBack2
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.SendMessageBean
import zyxd.fish.chat.data.bean.SendMessageCallback
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.ConcurrentLinkedQueue

object MessageSender {
    private var sendThread: Thread? = null
    /**
     * Concurrent because enqueue can run on any thread while the send thread polls.
     */
    private val sendQueue: ConcurrentLinkedQueue<SendMessageBean> = ConcurrentLinkedQueue()

    /**
     * Beans without an imMessage are dropped; the custom info's uuid (through safeString) and
     * isTop go to the pre-send check.
     */
    private fun sendMessage(sendMsgBean: SendMessageBean) {
        sendMsgBean.imMessage?.let { msgBean ->
            val userId = sendMsgBean.userId
            val content = sendMsgBean.content
            val familyGroupId = sendMsgBean.familyId
            val intimacy = msgBean.msgCustomInfoBean
            val customInfoBean = intimacy.uuid.safeString()
            ImMessageSender.instance.checkBeforeSend(sendMsgBean, customInfoBean,intimacy.isTop, SendPrepareCallback(
                msgBean,
                familyGroupId,
                intimacy.isTop,
                msgBean.imMessage,
                userId,
                sendMsgBean.groupId,
                content
            ), FallbackSendCallback(msgBean))
        }
    }

    private class SendPrepareCallback(
        private val msgBean: MsgBean,
        private val familyGroupId: Long,
        private val top: Boolean,
        private val timMessage: V2TIMMessage,
        private val userId: Long,
        private val groupId: String?,
        private val content: String?,
    ) : IMRequestBack2 {
        /**
         * Copies group id and top flag into the custom info, and the LiveAct fields when data is
         * one. If liveAct.t is set, the body becomes a single text element holding liveAct.u, and
         * the typed content is kept as violationContent unless liveAct.u1 is set. cloudCustomData
         * is written whether or not the send goes ahead.
         */
        override fun onBack(data: Any?, msg: String?, successCode: Int, errCode: Int) {
            val liveAct = data as? LiveAct
            val msgCustomInfoBean = msgBean.msgCustomInfoBean
            msgCustomInfoBean.groupId = familyGroupId
            msgCustomInfoBean.isTop = top
            if (liveAct != null) {
                msgCustomInfoBean.intimacy = liveAct.e
                msgCustomInfoBean.income = liveAct.n
                msgCustomInfoBean.incomeUserId = liveAct.m.toLong()
                msgCustomInfoBean.timeout = liveAct.timeout.toLong()
                msgCustomInfoBean.c = liveAct.c

                if (liveAct.t) {
                    if (!liveAct.u1) {
                        msgCustomInfoBean.violationContent = content
                    }
                    val message = MessageUtils.getMessage(timMessage)
                    val textElement = TextElement()
                    textElement.textContent = liveAct.u
                    message?.messageBaseElements?.clear()
                    message?.addElement(textElement)
                }
            }
            val cloudCustomData = JsonUtils.toJson2(msgCustomInfoBean)
            timMessage.cloudCustomData = cloudCustomData
            msgBean.msgCustomInfoBean = msgCustomInfoBean
            // The user id becomes the receiver only when nobody is @-mentioned.
            var receiver: String? = null
            val userList = timMessage.groupAtUserList
            if (userList == null || userList.isEmpty()) {
                receiver = userId.toString()
            }
            // Only successCode 0 sends; any other value sets message status 3 and reports failure.
            if (successCode == 0) {
                val startTime = System.currentTimeMillis()
                ImMessageSender.instance.sendGroupMessage(timMessage, receiver, groupId,
                    SendResultCallback(startTime, msgBean))
            } else {
                val message = MessageUtils.getMessage(timMessage)
                message?.messageStatus = 3
                postCallback(msgBean, false)
            }
        }

        internal class SendResultCallback(private val startTime: Long, private val msgBean: MsgBean) :
            ImSendCallback {
            override fun onFail(errCode: Int, errMsg: String?) {
                LogUtil.print(">>>>>>>>>IM消息发送耗时：" + (System.currentTimeMillis() - startTime))
                // Error 10007 shows a fixed text, any other code shows errMsg.
                val errorDesc = if (errCode == 10007) {
                    "消息发送失败，当前用户已退出家族"
                } else {
                    errMsg
                }
                ToastUtil.show(errorDesc)
                postCallback(msgBean, false)
            }

            override fun onSuccess(message: V2TIMMessage?) {
                LogUtil.print(">>>>>>>>>IM消息发送耗时：" + (System.currentTimeMillis() - startTime))
                message?.let { msgBean.imMessage = it }
                postCallback(msgBean, true)
            }
        }
    }

    /**
     * A returned message replaces the stored one, but the event still reports success false.
     */
    private class FallbackSendCallback(private val msgBean: MsgBean) : ImMessageCallback {
        override fun onSuccess(message: V2TIMMessage?) {
            message?.let { msgBean.imMessage = it }
            postCallback(msgBean, false)
        }
    }

    /**
     * The lock stops two callers from both creating a thread. A new thread starts only when
     * CommonUtil.isIntervalPassed(1000) is true and none is alive; as a daemon it does not keep
     * the process from exiting.
     */
    private fun startSendThread() {
        try {
            synchronized(this) {
                if (CommonUtil.isIntervalPassed(1000) && !isSendThreadAlive()) {
                    sendThread = Thread { this.processQueue() }
                    sendThread?.isDaemon = true
                    sendThread?.start()
                }
            }
        } catch (e: Exception) {
            ToastUtil.show("消息发送线程创建失败，请重启APP尝试")
            e.printStackTrace()
        }
    }

    /**
     * An empty queue is checked again at once; each polled item is followed by a 300 ms sleep,
     * spacing send starts at least that far apart.
     */
    private fun processQueue() {
        while (true) {
            if (sendQueue.isNotEmpty()) {
                val msg = sendQueue.poll()
                msg?.let { sendMessage(it) }
                Thread.sleep(300)
            }
        }
    }

    /**
     * When IM is not logged in and connecting is false, sends 33 on ChatPageEventHub and shows a
     * toast.
     */
    fun ensureRunning(connecting: Boolean = false) {
        if (!isSendThreadAlive()) {
            startSendThread()
        }
        if (!ImLoginState.isLoggedIn() && !connecting) {
            ChatPageEventHub.send(33)
            ToastUtil.show("IM 未登录，重新登录中，如多次尝试无效请重启APP尝试。")
        }
    }

    /**
     * Drops beans the thread has not taken yet and also calls clearPending on ImMessageSender.
     */
    fun clearQueue() {
        sendQueue.clear()
        ImMessageSender.instance.clearPending()
    }

    /**
     * Adding before ensureRunning means a newly started thread finds the bean waiting.
     */
    fun enqueue(cacheBean: SendMessageBean) {
        sendQueue.add(cacheBean)
        ensureRunning()
    }

    private fun isSendThreadAlive(): Boolean {
        return sendThread != null && sendThread!!.isAlive
    }

    private fun postCallback(msgBean: MsgBean, success: Boolean) {
        EventBus.getDefault().post(SendMessageCallback(msgBean, success))
    }
}
