/*
 * Withdraws chat messages by one of two routes: a server-side force recall request, or an IM SDK
 * revoke. If the message is pinned and a nonzero pinned id is passed, both routes first send a pin
 * recall request. The second step then runs only from that request's success callback, which
 * PinRecallCallback passes on only when the code is 0. Requests are registered through the held
 * activity, so after clearActivity the request-based steps are skipped, because a safe call on
 * null evaluates no arguments.
 */
package app.chat

import app.util.CommonUtil
import app.util.LogUtil
import app.util.ToastUtil
import app.util.UserSession
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.jaltavel.baselibrary.bean.ForceRecallRequest
import com.jaltavel.baselibrary.bean.RecallPinMessageRequest
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import zyxd.fish.chat.base.BaseChatActivity
import zyxd.fish.chat.data.bean.MsgBean

/**
 * 消息撤回管理类
 * 负责处理消息撤回相关逻辑，包括：
 * - 强制撤回消息
 * - 通过IM撤回消息
 * - 撤回置顶消息的处理
 */
class MessageRecallHelper(activity: BaseChatActivity?) {

    /**
     * Readable from outside but set only inside this class; it becomes null once clearActivity
     * runs.
     */
    var activity: BaseChatActivity? = activity
        private set

    /**
     * 强制撤回消息
     *
     * @param msg 要撤回的消息对象
     * @param pinnedMessageId 置顶消息ID，非0且消息为置顶时需要先撤回置顶
     */
    fun recallMessage(msg: MsgBean, pinnedMessageId: Long) {
        // Carries the current user id, the sender id parsed from the IM sender, and the message
        // sequence number.
        val request = ForceRecallRequest(
            UserSession.Instance.getUserId(),
            CommonUtil.parseUserId(msg.imMessage.sender),
            msg.getMessageSeq()
        )

        // 定义回调函数
        val recallCallback = {
            activity?.addDisposable(
                RequestManagerNew.familyMessageForceRecall(
                    request,
                    object : RequestBack() {
                        // Shows the failure message supplied by the request layer.
                        override fun onFail(msg: String, code: Int, type: Int) {
                            super.onFail(msg, code, type)
                            ToastUtil.show(msg)
                        }

                        override fun onSuccess(
                            `object`: Any?,
                            msg: String,
                            code: Int,
                            type: Int
                        ) {
                            super.onSuccess(`object`, msg, code, type)
                            // A delivered response can still carry a nonzero code; in that case
                            // the server's message is shown instead of the success toast.
                            if (code == 0) {
                                ToastUtil.show("操作成功")
                            } else {
                                ToastUtil.show(msg)
                            }
                        }
                    })
            )
        }

        // Both conditions are required. For example, a pinned message with pinnedMessageId 0 goes
        // straight to the force recall and no pin request is sent.
        if (msg.msgCustomInfoBean.isTop && pinnedMessageId != 0L) {
            // 如果是置顶消息，需要先撤回置顶
            recallPinnedMessage(msg, pinnedMessageId, RecallCallback(recallCallback))
        } else {
            // 直接撤回消息
            recallCallback()
        }
    }

    /**
     * 通过IM撤回消息
     *
     * @param msg 要撤回的消息对象
     * @param pinnedMessageId 置顶消息ID，非0且消息为置顶时需要先撤回置顶
     */
    fun revokeMessage2(msg: MsgBean, pinnedMessageId: Long) {
        // The same callback instance is used on both paths, so the toasts are the same whether or
        // not a pin recall came first.
        val callback = RevokeCallback()

        if (msg.msgCustomInfoBean.isTop && pinnedMessageId != 0L) {
            // 如果是置顶消息，需要先撤回置顶
            recallPinnedMessage(msg, pinnedMessageId, RevokeAfterPinCallback(msg, callback))
        } else {
            // 直接撤回消息
            V2TIMManager.getMessageManager().revokeMessage(msg.imMessage, callback)
        }
    }

    /**
     * IM撤回消息的回调
     */
    internal class RevokeCallback : V2TIMCallback {
        override fun onError(code: Int, desc: String) {
            // Only code 6017 shows the generic failure toast; every other error code shows the
            // two-minute limit toast.
            if (code == 6017) {
                ToastUtil.show("撤回消息失败")
            } else {
                ToastUtil.show("超过2分钟的消息无法撤回")
            }
        }

        override fun onSuccess() {
            ToastUtil.show("撤回消息成功")
        }
    }

    /**
     * 撤回置顶消息后再撤回消息的回调
     */
    internal class RevokeAfterPinCallback(
        private val msg: MsgBean,
        private val revokeCallback: RevokeCallback?
    ) : RequestBack() {
        /**
         * Only success triggers the revoke. onFail is not overridden here, so a failed pin recall
         * never reaches the revoke call.
         */
        override fun onSuccess(`object`: Any?, msg: String, code: Int, type: Int) {
            super.onSuccess(`object`, msg, code, type)
            V2TIMManager.getMessageManager().revokeMessage(this.msg.imMessage, revokeCallback)
        }
    }

    /**
     * 撤回置顶消息
     *
     * @param msg 要撤回的消息对象
     * @param pinnedMessageId 置顶消息ID
     * @param pinRecallBack 撤回完成后的回调
     */
    fun recallPinnedMessage(
        msg: MsgBean,
        pinnedMessageId: Long,
        pinRecallBack: RequestBack?
    ) {
        // The second argument is msg.msgCustomInfoBean.isTop; both callers in this class reach
        // this point only when it is true.
        val request = RecallPinMessageRequest(
            pinnedMessageId,
            msg.msgCustomInfoBean.isTop
        )

        // 调用接口撤回置顶消息
        activity?.addDisposable(
            RequestManagerNew.familyPinedMessageForceRecall(
                request,
                PinRecallCallback(pinRecallBack)
            )
        )
    }

    /**
     * 撤回置顶消息的回调
     */
    internal class PinRecallCallback(private val pinCallback: RequestBack?
    ) : RequestBack() {
        override fun onFail(msg: String, code: Int, type: Int) {
            super.onFail(msg, code, type)
            pinCallback?.onFail(msg, code, type)
        }

        /**
         * A nonzero code is routed to the wrapped callback's onFail, so callers see a single
         * failure path.
         */
        override fun onSuccess(`object`: Any?, msg: String, code: Int, type: Int) {
            super.onSuccess(`object`, msg, code, type)
            if (code == 0) {
                LogUtil.log("MessageLoadHelper", "撤回置顶消息成功")
                pinCallback?.onSuccess(`object`, msg, code, type)
            } else {
                LogUtil.log("MessageLoadHelper", "撤回置顶消息失败")
                pinCallback?.onFail(msg, code, type)
            }
        }
    }

    /**
     * 撤回操作的通用回调
     */
    internal class RecallCallback(private val callback: () -> Unit?
    ) : RequestBack() {
        /**
         * If the pin recall fails, the force recall lambda never runs and only the message is
         * shown.
         */
        override fun onFail(msg: String, code: Int, type: Int) {
            ToastUtil.show(msg)
        }

        override fun onSuccess(`object`: Any?, msg: String, code: Int, type: Int) {
            // Runs the lambda from recallMessage, which sends the force recall request.
            callback()
        }
    }

    // 释放Activity引用
    fun clearActivity() {
        // After this, the direct IM revoke still executes, but all steps sent through
        // addDisposable are skipped.
        activity = null
    }
}
