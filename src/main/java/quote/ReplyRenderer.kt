package quote

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.chat.reply.EmoteReplyRenderer
import app.chat.reply.ImageReplyRenderer
import app.chat.reply.TextReplyRenderer
import app.chat.reply.UnsupportedReplyRenderer
import zyxd.fish.chat.data.bean.MsgBean

/** Draws a quoted message: inside the reply bubble, and above the input while composing. */
interface ReplyRenderer {
    fun renderReply(context: Context, parentView: ViewGroup, quoteMessage: MsgBean): View

    fun renderInput(context: Context, parentView: ViewGroup, quoteMessage: MsgBean): View

    companion object {
        /** The renderer for a quote's type (ReplyData.type): 1 text and 3 voice in words, 2 image, 6 hot emote, any other unsupported. */
        fun of(type: Int): ReplyRenderer = when (type) {
            1, 3 -> TextReplyRenderer()
            2 -> ImageReplyRenderer()
            6 -> EmoteReplyRenderer()
            else -> UnsupportedReplyRenderer()
        }
    }
}
