/*
 * Contract through which chat UI parts report gift, red packet, mic, room and message events to a
 * host. Only onGiftClick, onMoreClick and onRedPacketClick must be implemented; every other method
 * has an empty default body, so implementers override only what they handle.
 */
package chat

import com.jaltavel.baselibrary.bean.MicUserInfo
import com.jaltavel.baselibrary.bean.RedPacketInfo
import com.jaltavel.baselibrary.callback.Callback
import com.jaltavel.baselibrary.callback.CallbackBoolean
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.SendMessageEvent

interface ChatEventListener {
    fun onPermissionCheck(callback: CallbackBoolean){}
    /**
     * By default nothing is found and null is returned, so callers must treat a missing message as
     * normal unless the implementer overrides this lookup.
     */
    fun findMessage(uuid: String?): MsgBean? {
        return null
    }

    fun onGiftClick(count:Int)
    fun onGiftCount(count: Int){}
    fun onToggleState(isOpen: Boolean, callback: Callback){}

    fun onMoreClick()
    fun onRedPacketClick()

    fun onCountChanged(currentCount: Int, maxCount: Int){}

    fun onMicUserChanged(info: MicUserInfo){}

    fun onMicOpened(){}

    fun onRoomAction(state: Long, type: Int, userId: Int, callback: Callback){}
    fun onUserAction(targetId: Long, joinChat: Boolean, callback: Callback){}

    fun onMessageSent(msg: MsgBean?, messageId: String?){}
    fun onSendEvent(event: SendMessageEvent){}

    fun onStart(){}
    fun onMessageReceived(uuid: String, imMsg: MsgBean){}
    fun onStop2(){}

    fun onVisibilityChanged(visibility: Int){}
    fun onRefresh(){}
    fun onClear(){}
    fun onSelected(selectedPosition: Int){}

    fun onRedPacketsLoaded(list: List<RedPacketInfo>){}


}
