/*
 * Callback contract for a room's message list. It extends the receive listener with send events,
 * message lookup and update, and red packet delivery.
 */
package chat

import app.chat.ui.MessageRecvListener
import com.jaltavel.baselibrary.bean.RedPacketInfo
import com.tencent.imsdk.relationship.UserInfo
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.SendMessageEvent

/** A room's message list: messages received, sent and updated, and its red packets. */
interface IMessageListListener : MessageRecvListener {
    /**
     * This has an empty default body, so implementers may ignore revocations.
     */
    override fun onMessageRevoked(msgId: String?, operateUser: UserInfo?, reason: String?) {}
    fun onSendMessageEvent(event: SendMessageEvent)
    fun updateMessage(msgBean: MsgBean?, messageId: String?)
    fun findMessage(userId: String?): MsgBean?
    fun onRedPacketList(list: List<RedPacketInfo>)
    fun onRedPacketReceived(uuid: String, imMsg: MsgBean)
}
