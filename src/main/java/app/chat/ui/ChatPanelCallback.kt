/*
 * Declares the callbacks a chat panel uses to report events and query its host, covering toolbar,
 * input, emoji, gift and more-function panels, sending and replying, message loading and
 * family-chat actions. Every member has a default body, so an implementer overrides only the
 * events it handles and the rest do nothing. The three members that return values default to true,
 * false or null.
 */
package app.chat.ui

import android.graphics.Bitmap
import android.view.View
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.bean.FamilyUserInfo
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.MoreFunctionConfig
import com.jaltavel.baselibrary.bean.MoreFunctionData
import com.jaltavel.baselibrary.bean.MoreFunctionRequest
import com.jaltavel.baselibrary.bean.RoomInfo
import com.jaltavel.baselibrary.bean.WishListResponse
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.ReplyData
import zyxd.fish.chat.data.bean.SpeakEvent

/**
 * 聊天面板回调接口
 */
interface ChatPanelCallback {
    
    // ==================== 基础UI控制方法 ====================
    fun hidePanel() {}
    fun showInput() {}
    
    // ==================== 底部面板操作回调 ====================
    fun onBottomPanelClick(position: Int) {}
    fun onPanelRefresh() {}
    fun onPageChange(position: Int) {}
    
    // ==================== 工具栏回调 ====================
    fun onToolbarBackClick() {}
    fun onSearchClick() {}
    fun onMoreClick() {}
    fun onRefreshClick() {}
    fun onCallClick() {}
    
    // ==================== 输入面板回调 ====================
    fun onVoiceClick() {}
    fun onEmojiClick() {}
    fun onStickerClick() {}
    fun onMicClick() {}
    fun onInputChange(text: String, type: Int) {}

    // ==================== 更多功能回调 ====================

    fun onFileClick() {}
    fun onLocationClick() {}
    fun onMoreFuncSend(functionData: MoreFunctionData) {}
    fun onMoreFuncRequest(request: MoreFunctionRequest) {}
    
    // ==================== 礼物回调 ====================
    fun onGiftClick(type: Int) {}
    /**
     * Overloads onGiftClick(Int), and Kotlin picks between them by argument type at compile time,
     * so overriding one leaves calls to the other at the empty default.
     */
    fun onGiftClick(user: List<FamilyGiftUser>) {}
    
    // ==================== 表情面板回调 ====================
    fun onFaceSearchClick() {}
    fun onFaceDelete() {}
    /**
     * Both parameters are nullable, so overrides must cope with a missing emoji item, URL or
     * anchor view.
     */
    fun onFaceGifSend(emojiData: EmoteHotImgData?){}
    fun onFaceGifLongClick(emotionUrl: String?, view: View?){}

    fun onFaceClick(face: String) {}
    
    // ==================== 选项面板回调 ====================

    fun onMorePersonalityTest(tips: String?) {}

    fun onFamilyGiftWallClick(userInfo: FamilyGiftUser) {}
    
    // ==================== 消息面板回调 ====================
    fun onTextSend(text: String?) {}

    fun onShowMessageReply() {}
    fun onHideMessageReply() {}

    /**
     * The pressed flag arrives together with the SpeakEvent, so one override handles both press
     * and release.
     */
    fun onVoiceTouch(pressed: Boolean, event: SpeakEvent) {}
    
    // ==================== 数据操作回调 ====================
    fun onMessagesLoaded(message: List<MsgBean>?) {}

    
    // ==================== 其他回调 ====================
    fun onBlurBitmapLoadSuccess(bitmap: Bitmap?) {}


    fun onGiftSendSuccess(coinBean: Gold, gift: Gift, code: Int) {}



    /**
     * Takes the Tencent IM SDK message, while onMessageResend takes the app's MsgBean, and both
     * allow a null message and text.
     */
    fun onMessageAction(message: V2TIMMessage?, text: String?, status: Int) {}
    
    /**
     * Input counts as enabled unless an implementer overrides this to return false.
     */
    fun isInputEnabled(): Boolean = true

    fun onUserAction(userAction: String?) {}

    fun onRedPacketClick() {}
    fun onIntimacyClick() {}

    fun onMessageResend(message: MsgBean?, text: String?, status: Int) {}
    fun onGiftPanelShow() {}
    fun onGiftPanelHide() {}
    
    /**
     * Here text and mentionList are non-null and replyData must be passed explicitly, unlike
     * sendMentionMessage below, where text may be null and replyData defaults to null.
     */
    fun onSendClick(text: String, mentionList: List<FamilyMentionInfo>, replyData: ReplyData?) {}
    fun onSendReply(content: String?, replyData: ReplyData?) {}

    /**
     * Kotlin overrides inherit this default and can't restate it, so sendMentionMessage(text,
     * list) always arrives with replyData null.
     */
    fun sendMentionMessage(text: String?, mentionList: List<FamilyMentionInfo>, replyData: ReplyData? = null) {}

    fun onAtUserObject(mentionInfo: FamilyMentionInfo, selected: Boolean) {}

    /**
     * 跳转到家族成员页面
     */
    fun gotoMentionFamilyMemberPage() {}

    /**
     * 刷新聊天记录，显示更多历史消息
     */
    fun onMoreMessageLoad() {}

    fun onImageClick() {}

    /**
     * 查看未读@消息
     */
    fun onUnreadMentionClick() {}

    /**
     * 点击用户头像
     */
    fun onUserAvatarClick() {}

    /**
     * 家族直播间点击
     */
    fun onFamilyLiveClick() {}

    /**
     * 打开家族申请页面
     */
    fun onFamilyApplyClick() {}

    /**
     * 打开家族运营中心
     */
    fun onOperationClick() {}

    /**
     * 发布真心话
     */
    fun onTruthSend() {}

    /**
     * 打开家族排行榜
     */
    fun onRankPageClick() {}


    fun onQAClick() {}
    fun onExchangePicturesClick() {}
    fun onFamilyInviteClick() {}
    fun onTaskEntranceClick() {}
    /**
     * Defaults fill omitted arguments, so launchPage(2) arrives with prams null, id 0 and uid
     * null, and overrides cannot change these defaults.
     */
    fun launchPage(type: Int, prams: String? = null, id: Int? = 0, subType: String? = "", uid: String? = null) {}
    fun sendChatPageEvent(type: Int, msg: String = "") {}

    fun onNoticeClick() {}

    fun onUserOptClick(senderId: Long, bean: FamilyUserInfo?) {}
    /**
     * Requires a concrete ArrayList, whereas onGiftClick accepts any List of the same element
     * type.
     */
    fun onFamilyUserSelect(sendUserList: ArrayList<FamilyGiftUser>) {}

    fun onMemorialWallClick() {}
    fun onLikeClick(userId: Long, isLike: Boolean) {}
    fun onListHeightDistanceSuccess(orientation: Int) {}
    fun sendCustomMessage(messageStr: String) {}

    fun onWishClick() {}

    /**
     * 返回心愿单
     */
    fun onWishListLoadSuccess(data: List<WishListResponse>?) {}

    /**
     * 显示 more 菜单的 badge
     * @param list More 菜单项列表
     */
    fun showMoreMenuBadge(list: List<MoreFunctionConfig>?, isShow: Boolean = false) {}

    /**
     * 用户选择回调
     */
    fun onUserSelect(user: Long) {}

    /**
     * 用户点击回调
     */
    fun onUserClick(user: Long) {}

    /**
     * 获取最后一条消息，默认返回 null
     */
    fun getLastMessage(): MsgBean? = null

    /**
     * 快捷打招呼点击
     */
    fun onQuickHelloClick(text: String, sendIndex: Int) {}
    fun onRoomInfoUpdate(roomInfo: RoomInfo?) {}
    fun onLantaRenClick(roomId: String, jumpPage: Int) {}
    fun onPreSendMessage(message: MsgBean) {}
    /**
     * Defaults to false, so an implementer reports a family chat only by overriding this.
     */
    fun isFamilyChat(): Boolean = false
    /**
     * Receives the first and last visible positions as two Ints, and with the default body nothing
     * tracks them.
     */
    fun onVisibleRangeChanged(first: Int, last: Int) {}
}
