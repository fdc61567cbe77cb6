/*
 * Lets a caller implement ChatPanelCallback by overriding only the events it cares about; any
 * panel event left alone is silently dropped. The class is open and not abstract, so it can be
 * used as is or as an anonymous object that overrides one or two methods.
 */
package app.chat.ui

import android.graphics.Bitmap
import android.view.View
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.bean.FamilyUserInfo
import com.jaltavel.baselibrary.bean.MoreFunctionConfig
import com.jaltavel.baselibrary.bean.MoreFunctionData
import com.jaltavel.baselibrary.bean.WishListResponse
import zyxd.fish.chat.data.bean.ReplyData
import zyxd.fish.chat.data.bean.SpeakEvent

/**
 * 聊天面板回调的空实现适配器
 * 子类只需重写需要的方法；onFamilyLiveClick 与 sendCustomMessage 沿用接口的默认实现
 */
open class DefaultChatPanelListener : ChatPanelCallback {

    override fun hidePanel() {}
    override fun launchPage(type: Int, prams: String?, id: Int?, subType: String?, uid: String?) {}
    override fun onBlurBitmapLoadSuccess(bitmap: Bitmap?) {}
    override fun onBottomPanelClick(position: Int) {}
    override fun onCallClick() {}
    /**
     * Posts nothing here. If a subclass forwards it to ChatPageEventHub.sendMessage(type, msg),
     * type becomes the event flag and msg the message, with empty data and code 0.
     */
    override fun sendChatPageEvent(type: Int, msg: String) {}

    // 表情相关方法
    override fun onFaceClick(face: String) {}
    override fun onFaceDelete() {}
    override fun onFaceGifLongClick(emotionUrl: String?, view: View?) {}
    override fun onFaceGifSend(emoteHotImgData: EmoteHotImgData?) {}

    // 消息回复相关方法
    override fun onHideMessageReply() {}
    override fun onShowMessageReply() {}

    // 输入相关方法
    override fun onInputChange(text: String, type: Int) {}
    override fun onListHeightDistanceSuccess(orientation: Int) {}

    // 菜单点击方法
    override fun onExchangePicturesClick() {}

    override fun onImageClick() {}
    override fun onIntimacyClick() {}
    override fun onMemorialWallClick() {}
    override fun onMoreClick() {}
    override fun onOperationClick() {}
    /**
     * Overload taking an Int type. The one taking a list of FamilyGiftUser is a separate override
     * chosen by argument type, so overriding one leaves the other empty.
     */
    override fun onGiftClick(type: Int) {}
    override fun onRankPageClick() {}
    override fun onNoticeClick() {}
    override fun onQAClick() {}
    override fun onRedPacketClick() {}
    override fun onLikeClick(userId: Long, isLike: Boolean) {}
    override fun onUserAvatarClick() {}
    override fun onVoiceTouch(pressed: Boolean, event: SpeakEvent) {}
    override fun onWishClick() {}
    override fun onTruthSend() {}
    override fun onMorePersonalityTest(tips: String?) {}

    // 消息加载相关方法
    override fun onMoreMessageLoad() {}
    override fun showInput() {}

    override fun onQuickHelloClick(text: String, sendIndex: Int) {}

    /**
     * A null list and a manager flag are both accepted and ignored, so no badge state changes
     * unless a subclass acts on them.
     */
    override fun showMoreMenuBadge(list: List<MoreFunctionConfig>?, manager: Boolean) {}

    // @ 功能相关方法
    override fun onAtUserObject(
        mentionInfo: FamilyMentionInfo,
        isManual: Boolean,
    ) {
    }

    override fun gotoMentionFamilyMemberPage() {}

    /**
     * Both this and sendMentionMessage carry the text, mention list and optional reply data. By
     * default neither sends anything, and the null reply case needs no handling here.
     */
    override fun onSendClick(
        text: String,
        mentionList: List<FamilyMentionInfo>,
        data: ReplyData?,
    ) {
    }

    override fun onUnreadMentionClick() {}

    override fun sendMentionMessage(
        sendMessage: String?,
        mentionList: List<FamilyMentionInfo>,
        replyData: ReplyData?,
    ) {
    }

    override fun onWishListLoadSuccess(list: List<WishListResponse>?) {}

    override fun onTaskEntranceClick() {}

    // 工具栏相关方法
    override fun onToolbarBackClick() {}

    override fun onFaceSearchClick() {}

    override fun onFamilyInviteClick() {}

    override fun onFamilyGiftWallClick(userInfo: FamilyGiftUser) {}

    // Family Chat Event
    override fun onFamilyApplyClick() {}

    /**
     * The list arrives as an ArrayList and is neither kept nor changed here.
     */
    override fun onFamilyUserSelect(sendUserList: ArrayList<FamilyGiftUser>) {
    }

    override fun onGiftClick(user: List<FamilyGiftUser>) {
    }

    override fun onGiftPanelHide() {}

    override fun onGiftPanelShow() {}

    override fun onMoreFuncSend(functionData: MoreFunctionData) {}

    /**
     * Receives a user id and possibly null user info; the default does nothing with either.
     */
    override fun onUserOptClick(id: Long, info: FamilyUserInfo?) {
    }
}
