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
import com.tencent.imsdk.conversation.IMAgent
import zyxd.ycm.live.manager.InitSdkPlat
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
            // Share of a family voice room (FamilyLantaRenActivity.onShareClick): pick the friend to invite.
            76 -> (event.data as? FamilySimpleInfo)?.let { info ->
                ChatNavigator.currentActivity()?.let { it.startActivity(Intent(it, FamilyShareSelectActivity::class.java).putExtra("key_family_info", info)) }
            }
            55 -> (event.data as? TrueWordRequest)?.let { ApiRequests.sendTrueWord(it, null, 55, answer(55)) }
            // IM lost its login (MessageSender.ensureRunning): log in again as the cached user.
            33 -> InitSdkPlat.onInitStart(AppContext.getContext())
            16 -> ApiRequests.requestHelloContentCfg(-1, 0, answer(16))
            // Tip dialogs: the photo warning (21) goes on with code 2; the intimacy tip (22) answers only when chosen.
            21, 22 -> DialogFactory.get().showTipDialog(AppContext.getTopActivity(), event.msg, "取消", "确定") {
                if (it == 1) reply(event.flag, null, null, 2)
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
