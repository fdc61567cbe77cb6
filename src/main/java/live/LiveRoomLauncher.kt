package live

import android.view.View
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.RoomInfo
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.MsgBean

/**
 * What a chat page does besides its panels: open a voice room, send and track messages, gifts and
 * intimacy, and react to the keyboard. Every member has a default, so a page overrides what it handles.
 */
interface LiveRoomLauncher {
    fun openLiveRoom(roomBean: RoomInfo?) {}
    fun onPanelHeightChanged(keyboardHeight: Int, contentViewTop: Int) {}
    fun onLocateMessage(messageID: String) {}
    fun onAtMentionClick(id: String?, isShow: Int) {}
    fun canSendMessage(): Boolean = true
    fun onMessageSent(type: String?, imMessage: MsgBean?) {}
    fun updateMsgAllRead() {}
    fun sendImageCheck(): Boolean = true
    fun initData() {}
    fun createUserInfoData(): MsgBean? = null
    fun onMessageMenuClick(data: MsgBean, item: MessageOptionItem, view: View?) {}
    fun sendMessage(sendData: MsgBean?, content: String?, curBottomPanel: Int) {}
    fun addIntimacy(intimacy: Long) {}
    fun onGiftSelected(gift: Gift, giftNumber: Int) {}
    fun updateViewByUserInfoChange() {}
    fun loadChatInfoData() {}
    fun onGiftAnimationStart(data: GiftMsg?, position: Int) {}
    fun onGiftAnimationEnd(data: GiftMsg?, position: Int) {}
    fun onPageRefresh() {}
    fun onGiftMessageSend(msg: GiftMsg?, order: Int) {}
}
