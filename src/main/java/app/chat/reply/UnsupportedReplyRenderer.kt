/*
 * Provides the fallback previews for quoted messages that have no dedicated renderer. Both methods
 * show the same fixed "unsupported" text in place of the content. renderInput uses the text input
 * layout, while the image and emote renderers use the image one.
 */
package app.chat.reply

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.option.ViewUtils
import config.FeatureFlags
import quote.ReplyRenderer
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

/**
 * 不支持的消息类型渲染器
 */
class UnsupportedReplyRenderer : ReplyRenderer {

    /**
     * quoteMessage is ignored here. Only the dark or light colors vary between calls.
     */
    override fun renderReply(
        context: Context,
        parentView: ViewGroup,
        quoteMessage: MsgBean
    ): View {
        val view = LayoutInflater.from(context).inflate(
            R.layout.comyuai_chat_message_text_reply_view, parentView, false
        )

        val infoTv: RoundTextView = view.findViewById(R.id.replyInfoTv)

        if (FeatureFlags.isDarkStyle()) {
            infoTv.delegate.setBackgroundColor(ViewUtils.getColor(R.color.translucent_black_60))
            infoTv.setTextColor(ViewUtils.getColor(R.color.color_C7C7CC))
        } else {
            infoTv.delegate.setBackgroundColor(ViewUtils.getColor(R.color.translucent_black_97))
            infoTv.setTextColor(ViewUtils.getColor(R.color.color_666666))
        }

        infoTv.text = "不支持的回复类型"

        return view
    }

    override fun renderInput(
        context: Context,
        parentView: ViewGroup,
        quoteMessage: MsgBean
    ): View {
        // In this layout tv_content is a TextView, while the image renderers read the same id as
        // an ImageView.
        val view = LayoutInflater.from(context).inflate(
            R.layout.comyuai_chat_input_text_reply_view, parentView, false
        )

        val nameTv: TextView = view.findViewById(R.id.tv_name)
        val contentTv: TextView = view.findViewById(R.id.tv_content)

        // The sender's nickname is still shown, so the user can see whose message is being quoted.
        nameTv.text = quoteMessage.imMessage.nickName
        contentTv.text = "不支持的回复类型"

        return view
    }
}
