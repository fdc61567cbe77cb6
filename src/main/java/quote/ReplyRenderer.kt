package quote

import android.content.Context
import android.view.View
import android.view.ViewGroup
import zyxd.fish.chat.data.bean.MsgBean

/** Draws a quoted message: inside the reply bubble, and above the input while composing. */
interface ReplyRenderer {
    fun renderReply(context: Context, parentView: ViewGroup, quoteMessage: MsgBean): View

    fun renderInput(context: Context, parentView: ViewGroup, quoteMessage: MsgBean): View
}
