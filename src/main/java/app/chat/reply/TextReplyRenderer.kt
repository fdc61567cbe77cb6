package app.chat.reply

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import quote.ReplyRenderer
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

/**
 * 文本与语音回复渲染器: a quoted text reads "nick: text", a quoted voice "nick: [语音]", in the bubble
 * the other quotes are drawn in (UnsupportedReplyRenderer's), with only its words set here.
 */
class TextReplyRenderer : ReplyRenderer {

    override fun renderReply(context: Context, parentView: ViewGroup, quoteMessage: MsgBean): View {
        val view = UnsupportedReplyRenderer().renderReply(context, parentView, quoteMessage)

        // A revoked reply shows no nickname.
        quoteMessage.msgCustomInfoBean.replayData?.let { replyData ->
            view.findViewById<TextView>(R.id.replyInfoTv).text = if (replyData.isRevoked) {
                "回复消息已撤回"
            } else {
                "${replyData.nickName}: ${if (replyData.type == 3) "[语音]" else replyData.content}"
            }
        }

        return view
    }

    override fun renderInput(context: Context, parentView: ViewGroup, quoteMessage: MsgBean): View {
        val view = UnsupportedReplyRenderer().renderInput(context, parentView, quoteMessage)
        view.findViewById<TextView>(R.id.tv_content).text = quoteMessage.imMessage.textElem?.text
        return view
    }
}
