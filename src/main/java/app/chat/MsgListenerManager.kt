package app.chat

import app.chat.ui.MessageRecvListener
import app.util.LogUtil
import com.tencent.imsdk.relationship.UserInfo
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import java.util.concurrent.CopyOnWriteArrayList

object MsgListenerManager : V2TIMAdvancedMsgListener() {
    /**
     * Copy-on-write lets listeners be added or removed during dispatch. Each loop iterates over a
     * snapshot.
     */
    private var listeners = CopyOnWriteArrayList<MessageRecvListener>()

    /**
     * Add a listener.
     */
    fun addListener(rListener: MessageRecvListener) {
        // Adding the same listener twice makes it notified twice.
        listeners.add(rListener)
    }

    /**
     * Register the listener.
     */
    fun register() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(this)
    }

    /**
     * Release resources and remove the listener.
     */
    fun release() {
        // Listeners are cleared as well, so after register() they must be added again.
        listeners.clear()
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(this)
    }

    /**
     * Remove a listener.
     */
    fun removeListener(rListener: MessageRecvListener) {
        listeners.remove(rListener)
    }

    /**
     * Handle a recalled message received from the V2TIM system.
     *
     * @param msgID The unique identifier of the recalled message.
     * @param operateUser The user who triggered the recall.
     * @param reason The reason for recalling the message.
     */
    override fun onRecvMessageRevoked(msgID: String?, operateUser: V2TIMUserFullInfo?, reason: String?) {
        super.onRecvMessageRevoked(msgID, operateUser, reason)

        val userInfo = UserInfo().apply {
            // With a null operateUser, an empty UserInfo is still passed to listeners.
            operateUser?.let {
                userID = it.userID
                nickname = it.nickName
                role = it.role
                gender = it.gender
            }
        }

        for (rMessageListener in listeners) {
            rMessageListener.onMessageRevoked(msgID, userInfo, reason)
        }
    }

    /**
     * Handle a new message received from the V2TIM system.
     *
     * @param msg The newly received message.
     */
    override fun onRecvNewMessage(msg: V2TIMMessage?) {
        super.onRecvNewMessage(msg)
        LogUtil.log(">>>>>>>>>>>>onRecvNewMessage:$msg>>>${msg?.textElem}")

        // Notify all registered listeners about the new message.
        for (rMessageListener in listeners) {
            // Listeners get every message, including custom ones, before the custom handler runs.
            rMessageListener.onReceiveMessage(msg)
        }

        // Handle custom messages.
        if (msg?.customElem != null) {
            CustomMessageHandler.handleCustomMessage(msg)
        }
    }
}
