package im

import com.tencent.imsdk.v2.V2TIMMessage

/** The result of sending one IM message; failures are only logged unless overridden. */
interface MessageSendCallback : app.chat.ui.ImMessageCallback {
    override fun onSuccess(message: V2TIMMessage?)

    fun onFail(code: Int, desc: String?) {
        app.util.LogUtil.d("MessageSendCallback", "send failed $code $desc")
    }
}
