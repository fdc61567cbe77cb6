/*
 * Declares the voice room controls and gives default bodies to the overridden ChatEventListener
 * and MicOptListener events, so an implementer only has to write the control methods. Each default
 * body forwards its arguments unchanged and in the same order to one control method and does no
 * work of its own. The parameter names therefore do not always match: the control method takes the
 * values by position, whatever the event calls them.
 */
package contract

import chat.ChatEventListener
import com.jaltavel.baselibrary.bean.MicUserInfo
import com.jaltavel.baselibrary.bean.MoreFunctionConfig
import com.jaltavel.baselibrary.callback.Callback
import com.jaltavel.baselibrary.callback.CallbackBoolean
import lantaren.MicOptListener
import zyxd.fish.chat.data.bean.AVCallBean

/**
 * The voice room's controls. The room views report through ChatEventListener; each of its events
 * is routed here to the control it stands for.
 */
interface IVoiceRoomControlListener : ChatEventListener, MicOptListener {
    fun onUpMic(seatIndex: Int)
    fun onJumpMic(seatIndex: Int)
    fun onInputClick()
    fun onOnlineClick(tab: Int, type: Int)
    fun onShareClick()
    fun onSettingClick()
    fun onExitClick()
    fun onExit(type: Int)
    fun onInviteMic(userId: Long, type: Int, seatIndex: Int, callback: Callback)
    fun onMuteUser(userId: Long, mute: Boolean, callback: Callback)
    fun onMicSwitch(mute: Boolean, callback: Callback)
    fun onFollowClick(callback: CallbackBoolean)
    fun onMicUserClick(info: MicUserInfo)
    fun onAVCall(bean: AVCallBean)
    fun showMoreMenuBadge(list: List<MoreFunctionConfig>?, isResponse: Boolean)

    override fun onMicInvite(bean: AVCallBean) = onAVCall(bean)
    override fun onSelected(selectedPosition: Int) = onUpMic(selectedPosition)
    /**
     * The count is passed on as the seat index, so onGiftCount(2) calls onJumpMic(2).
     */
    override fun onGiftCount(count: Int) = onJumpMic(count)
    override fun onClear() = onInputClick()
    /**
     * currentCount becomes the tab and maxCount the type, so onCountChanged(3, 8) calls
     * onOnlineClick(3, 8).
     */
    override fun onCountChanged(currentCount: Int, maxCount: Int) = onOnlineClick(currentCount, maxCount)
    /**
     * The visibility value is passed on as the exit type.
     */
    override fun onVisibilityChanged(visibility: Int) = onExit(visibility)
    override fun onToggleState(isOpen: Boolean, callback: Callback) = onMicSwitch(isOpen, callback)
    override fun onPermissionCheck(callback: CallbackBoolean) = onFollowClick(callback)
    override fun onMicUserChanged(info: MicUserInfo) = onMicUserClick(info)
    /**
     * Arguments go by position: state becomes the user id and userId becomes the seat index, so
     * onRoomAction(42L, 1, 2, cb) calls onInviteMic(42L, 1, 2, cb).
     */
    override fun onRoomAction(state: Long, type: Int, userId: Int, callback: Callback) = onInviteMic(state, type, userId, callback)
    override fun onUserAction(targetId: Long, joinChat: Boolean, callback: Callback) = onMuteUser(targetId, joinChat, callback)
}
