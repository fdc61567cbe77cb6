package app.chat

import app.api.ApiRequests
import app.api.CallbackAdapter
import app.chat.ui.ImMessageCallback
import app.chat.ui.ImSendCallback
import app.util.UserSession
import im.GiftMessageSender
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.SendImMessageRequest
import com.jaltavel.baselibrary.callback.IMRequestBack2
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import zyxd.fish.chat.data.bean.SendMessageBean

/**
 * Sends chat messages in two steps: the server checks each one (sendImMessageV2, answering a LiveAct
 * with intimacy, income and a possible replacement text), then it goes out over the IM SDK.
 */
object ImMessageSender {
    @JvmField
    val instance: ImMessageSender = this

    private val pending = HashSet<SendMessageBean>()

    /**
     * Asks the server whether the message may go out. Its answer (data, msg, code, type) goes to
     * onChecked; a failed request hands the message to onFailed. Cleared checks answer nobody.
     */
    fun checkBeforeSend(bean: SendMessageBean, uuid: String, isTop: Boolean, onChecked: IMRequestBack2, onFailed: ImMessageCallback) {
        synchronized(pending) { pending.add(bean) }
        val request = SendImMessageRequest(UserSession.getUserId(), bean.userId, uuid, bean.content, bean.type, bean.groupId ?: "")
        ApiRequests.sendImMessage(request, null, 0, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, type: Int) {
                if (synchronized(pending) { pending.remove(bean) }) onChecked.onBack(data, msg, code, type)
            }

            override fun onFail(msg: String?, code: Int, type: Int) {
                if (synchronized(pending) { pending.remove(bean) }) onFailed.onSuccess(bean.imMessage?.imMessage)
            }
        })
    }

    /** Sends to a group when groupId is set, else to the receiver (a user id). */
    fun sendGroupMessage(message: V2TIMMessage, receiver: String?, groupId: String?, callback: ImSendCallback) {
        V2TIMManager.getMessageManager().sendMessage(message, receiver, groupId, 0, false, null,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {}
                override fun onSuccess(t: V2TIMMessage?) = callback.onSuccess(t)
                override fun onError(code: Int, desc: String?) = callback.onFail(code, desc)
            })
    }

    fun clearPending() {
        synchronized(pending) { pending.clear() }
    }

    /** Sends a custom (JSON) message to a group; a null callback ignores the outcome. */
    @JvmStatic
    fun sendGroupCustomMessage(callback: ImSendCallback?, groupId: String?, data: String) {
        val message = V2TIMManager.getMessageManager().createCustomMessage(data.toByteArray())
        sendGroupMessage(message, null, groupId, callback ?: object : ImSendCallback {
            override fun onSuccess(message: V2TIMMessage?) {}
            override fun onFail(errCode: Int, errMsg: String?) {}
        })
    }

    /** Sends a gift to one user; [callback] gets the sent message as its data. Nothing is sent without a gift. */
    fun sendGiftMessage(gold: Gold, gift: Gift?, count: Int, receiver: String?, groupId: String?, receiverName: String?, callback: IMRequestBack2) {
        gift ?: return
        sendGiftMessage(gold, gift, count, receiver, groupId, receiverName, ImMessageCallback { callback.onBack(it, null, 0, count) })
    }
    fun sendGiftMessage(gold: Gold, gift: Gift?, count: Int, receiver: String?, groupId: String?, receiverName: String?, callback: ImMessageCallback?) =
        GiftMessageSender.sendGiftMessage(gold, gift, count, receiver, groupId, receiverName, callback)
}
