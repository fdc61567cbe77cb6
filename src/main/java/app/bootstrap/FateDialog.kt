package app.bootstrap

import android.app.Activity
import com.jaltavel.baselibrary.callback.CallBackObj

/** Daily fate ("每日缘分"): fetches today's list and opens it in the chat-up hello dialog. */
class FateDialog {
    private var autoShow = false

    fun setAutoShow(autoShow: Boolean) {
        this.autoShow = autoShow
    }

    fun show(activity: Activity?, type: Int, callBack: CallBackObj?) {
        val act = activity ?: return
        if (autoShow) ChatUpHelloHelper.requestChatUpList(act)
        callBack?.onBack(type)
    }
}
