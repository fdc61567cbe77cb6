package app.bootstrap

import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.chat.ui.ChatPageEventHub
import chat.ui.ChatNavigator
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.event.ChatPageEventRes
import com.jaltavel.baselibrary.event.ChatPageEventRsp
import com.jaltavel.baselibrary.bean.FamilySimpleInfo
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.ImQuestionRequest
import com.jaltavel.baselibrary.bean.TrueWordRequest
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.dialog.DialogFactory
import app.util.AppContext
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.LikeRepository
import app.util.UserSession
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.imsdk.message.IMMessageUtil
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.manager.InitSdkPlat
import zyxd.ycm.live.ui.memorial.MemorialWallActivity
import zyxd.ycm.live.utils.DialogUtil
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.ui.family.share.FamilyShareSelectActivity

class ConversationHelper {
    fun onChatPageEvent(res: ChatPageEventRes?) {
        val event = res ?: return
        when (event.flag) {
            7 -> event.msg?.toLongOrNull()?.let { ChatNavigator.openUserPage(it) }
            51, 52, 70 -> if (!event.msg.isNullOrEmpty()) ChatNavigator.openWebPage(event.msg)
            1 -> RequestManagerNew.requestGiftListNew(1, event.data as? Long ?: 0L, answer(1))
            11 -> (event.data as? ImPageInfo)?.let { info ->
                AppGlobals.targetUserId = event.msg.orEmpty()
                UserActionDialog.show(AppContext.getTopActivity(), info, event.msg?.toLongOrNull() ?: 0L)
            }
            45 -> (event.data as? ImQuestionRequest)?.let { ApiRequests.requestQuestion2(it, null, 45, answer(45)) }
            19 -> event.msg?.let { IMAgent.setRead(it, 0) }
            // The family chat read its messages (FamilyChatActivity.updateMsgAllRead): the group's IM id.
            66 -> event.msg?.let { IMMessageUtil.setReadGroup(it) }
            // A like from a family or voice-room user card (RoomVoiceController): the user named by msg is liked.
            67 -> event.msg?.toLongOrNull()?.let { LikeRepository.sendLike(UserSession.getUserId(), it, 0, null, answer(67)) }
            // Share of a family voice room (FamilyLantaRenActivity.onShareClick): pick the friend to invite.
            76 -> (event.data as? FamilySimpleInfo)?.let { info ->
                ChatNavigator.currentActivity()?.let { it.startActivity(Intent(it, FamilyShareSelectActivity::class.java).putExtra("key_family_info", info)) }
            }
            55 -> (event.data as? TrueWordRequest)?.let { ApiRequests.sendTrueWord(it, null, 55, answer(55)) }
            // IM lost its login (MessageSender.ensureRunning): log in again as the cached user.
            33 -> InitSdkPlat.onInitStart(AppContext.getContext())
            54 -> reply(54, null, null, 0)
            16 -> ApiRequests.requestHelloContentCfg(-1, 0, answer(16))
            // Tip dialogs: the photo warning (21) goes on with code 2; the intimacy tip (22) answers only when chosen.
            21, 22 -> DialogFactory.get().showTipDialog(AppContext.getTopActivity(), event.msg, "取消", "确定") {
                if (it == 1) reply(event.flag, null, null, 2)
            }
            // The peer asks for a pay warning before gifts from a user who never recharged: the panel opens once agreed.
            28 -> DialogFactory.get().showTipDialog(AppContext.getTopActivity(), "你还没有充值过，送礼物需要消耗金币，是否继续？", "取消", "继续") {
                if (it == 1) reply(28, null, null, 0)
            }
            // The page's banners: 15 the one-to-one chat's, 69 and 82 the family chat's two.
            15 -> BannerInitData.getInstance().getBannerInfo(BannerLocation.CHAT_PAGE_AD) { reply(15, it, null, 0) }
            69 -> BannerInitData.getInstance().getBannerInfo(BannerLocation.CHAT_PAGE_AD_FAMILY) { reply(69, it, null, 0) }
            82 -> BannerInitData.getInstance().getBannerInfo(BannerLocation.CHAT_PAGE_AD_FAMILY2) { reply(82, it, null, 0) }
            // Code 5 (no coins) from a question or truth answer: the recharge dialog, as SettingUtil.dealWithError gives it.
            10 -> DialogUtil.showRechargeDialog()
            14 -> AppContext.getTopActivity()?.let { VideoCallLauncher().startVideoCall(it, event.msg?.toLongOrNull() ?: 0L) }
            // "添加快捷消息": the user has no hellos yet, so the hello editor opens.
            17 -> MFGT.gotoEditHelloAt(AppContext.getTopActivity())
            // The next conversation with unread messages (not this chat's), for the page's "next" button.
            46 -> ConversationAppHelper.conversationData.firstOrNull {
                it.unreadCount > 0 && it.c2cUserID != event.msg && CommonUtil.toUserId(it.c2cUserID) != 0L
            }?.let { reply(46, it.conversation, null, 0) }
            62 -> (event.data as? Long)?.let {
                ActivityUtils.startActivity(Intent(AppContext.getContext(), MemorialWallActivity::class.java).putExtra("key_user_id", it))
            }
        }
    }

    fun dismissDialogs() {
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }
    }

    fun release() = ChatPageEventHub.release()

    /** Hands the outcome of a page's request back to the page, which ChatPageEventHub knows by flag. */
    private fun answer(flag: Int) = object : CallbackAdapter() {
        override fun onSuccess(data: Any?, msg: String?, code: Int, type: Int) = reply(flag, data, msg, code)
        override fun onFail(msg: String?, code: Int, type: Int) {
            super.onFail(msg, code, type)
            reply(flag, null, msg, code)
        }
    }

    private fun reply(flag: Int, data: Any?, msg: String?, code: Int) =
        ChatPageEventHub.dispatchResult(ChatPageEventRsp().also { it.flag = flag; it.data = data; it.msg = msg; it.code = code })
}
