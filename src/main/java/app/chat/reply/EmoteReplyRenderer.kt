/*
 * Builds the quote previews for emote and game-style messages and returns each view to the caller,
 * which must add it to the screen. renderReply makes the one-line label shown inside a message
 * bubble. renderInput makes the nickname-and-image preview shown above the input box. Each method
 * inflates its own layout and reads FeatureFlags.isDarkStyle() when it is called.
 */
package app.chat.reply

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import config.FeatureFlags
import app.option.ViewUtils
import quote.ReplyRenderer
import app.util.ActivityUtils
import app.util.GifLoader
import app.util.ImageLoader
import chat.ui.EmojiSpans
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

/**
 * 表情回复渲染器
 */
class EmoteReplyRenderer : ReplyRenderer {

    /**
     * Sets the label colors first and the text second. If replayData is null, the label keeps the
     * layout's own text. For example, the nickname "Ann" on a message that was not revoked gives
     * "Ann: [动画表情]", and a missing nickname gives ": [动画表情]".
     */
    override fun renderReply(
        context: Context,
        parentView: ViewGroup,
        quoteMessage: MsgBean
    ): View {
        // attachToRoot is false, so parentView only supplies layout params, and the returned view
        // is not yet in the hierarchy.
        val view = LayoutInflater.from(context).inflate(
            R.layout.comyuai_chat_message_text_reply_view, parentView, false
        )

        val infoTv: RoundTextView = view.findViewById(R.id.replyInfoTv)

        // The flag is read on every call, so a style change only affects views built after it.
        if (FeatureFlags.isDarkStyle()) {
            infoTv.delegate.setBackgroundColor(ViewUtils.getColor(R.color.translucent_black_60))
            infoTv.setTextColor(ViewUtils.getColor(R.color.color_C7C7CC))
        } else {
            infoTv.delegate.setBackgroundColor(ViewUtils.getColor(R.color.translucent_black_97))
            infoTv.setTextColor(ViewUtils.getColor(R.color.color_666666))
        }

        quoteMessage.msgCustomInfoBean.replayData?.let { replyData ->
            val text = if (replyData.isRevoked) {
                "回复消息已撤回"
            } else {
                "${quoteMessage.msgCustomInfoBean.replayData?.nickName ?: ""}: [动画表情]"
            }
            infoTv.text = text
        }

        return view
    }

    /**
     * The nickname comes from imMessage, not from replayData. The image comes from the emote URL
     * when there is one, and otherwise from a dice or finger-guessing icon. If neither applies,
     * the image is left empty.
     */
    override fun renderInput(
        context: Context,
        parentView: ViewGroup,
        quoteMessage: MsgBean
    ): View {
        val view = LayoutInflater.from(context).inflate(
            R.layout.comyuai_chat_input_image_reply_view, parentView, false
        )

        val nameTv: TextView = view.findViewById(R.id.tv_name)
        // This is nullable, so the rounding and icon steps are skipped when the layout has no view
        // with this id.
        val contentView: ImageView? = view.findViewById(R.id.tv_content)

        nameTv.text = quoteMessage.imMessage.nickName

        contentView?.let { ViewUtils.setRoundCorner(it, 6f) }

        val emoteData = quoteMessage.getEmoteHotImgData()
        if (emoteData?.url != null) {
            // Type 1 is loaded as a still image. Any other type, 0 included, goes through
            // GifLoader.
            if (emoteData.type == 1) {
                ImageLoader.loadImage(contentView, emoteData.url)
            } else {
                // The GIF is bound to the activity found at call time, not to the context
                // parameter.
                GifLoader.load(
                    ActivityUtils.findCurrentActivity(),
                    contentView,
                    emoteData.url
                )
            }
        } else {
            quoteMessage.getMoreFunctionData()?.let { moreFunctionData ->
                if (moreFunctionData.funcType != 0) {
                    contentView?.scaleType = ImageView.ScaleType.CENTER_CROP
                    when (moreFunctionData.funcType) {
                        1 -> contentView?.setImageResource(
                            EmojiSpans.getDiceIcon(moreFunctionData.points)
                        )
                        2 -> contentView?.setImageResource(
                            EmojiSpans.getFingerGuessingIcon(moreFunctionData.points)
                        )
                    }
                }
            }
        }

        return view
    }
}
