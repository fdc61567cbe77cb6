/*
 * Gift-send callback that re-posts a successful message on the default EventBus for subscribers;
 * failures fall through to the interface's default handling.
 */
package zyxd.ycm.live.ui.activity

import app.chat.ui.GiftSendCallback
import com.tencent.imsdk.v2.V2TIMMessage
import org.greenrobot.eventbus.EventBus

class AnswerActivityOnGiftSendSuccess1() : GiftSendCallback {
    public override fun onFail(code: Int, msg: String?) {
        super.onFail(code, msg)
    }

    override fun onSuccess(message: V2TIMMessage?) {
        EventBus.getDefault().post(message)
    }
}
