/*
 * Declares the events a chat room container reports to its host: message and gift clicks, room
 * entry, refresh, sequence and role updates, and send status. Implementers override only what they
 * handle, and isBlocked answers false unless overridden.
 */
package app.chat.ui

import android.view.View
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftMsg
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.SendMessageEvent

/**
 * 聊天主容器事件回调接口。
 * 除 onSendEvent 外均带有空的默认实现。
 */
interface ChatRoomCallback {
    fun onMessageIdClick(msgId: String) {}
    fun onRefresh() {}
    fun onRoomEnter(roomId: String, uId: Int) {}
    fun onGiftMsgClick(userInfo: GiftMsg?, type: Int) {}
    fun onMessageOptionClick(msg: MsgBean, menuOption: MessageOptionItem, view: View?) {}
    fun onGiftMsgLongClick(userInfo: GiftMsg?, type: Int) {}
    fun onUuidMessage(uuid: String, imMsg: MsgBean) {}
    fun onIntPairUpdate(maxSeq: Int, currentRole: Int) {}
    fun onSendEvent(sendOptStatus: SendMessageEvent)
    fun isBlocked(): Boolean = false
    fun onGiftSelect(gift: Gift, type: Int) {}
    fun onGiftMsgSend(userInfo: GiftMsg?, type: Int) {}
}
