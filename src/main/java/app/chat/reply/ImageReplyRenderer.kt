/*
 * Builds the quote previews for image messages. renderReply shows a styled "nickname: [图片]" label,
 * and renderInput shows the nickname with a thumbnail. For the thumbnail, a readable local file is
 * decoded through loadOriginalBitmap, and ImageLoadCallback puts the bitmap into the view. Without
 * such a file, the first remote image URL is handed to the loadImage extension. The caller must
 * attach each returned view.
 */
package app.chat.reply

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import config.FeatureFlags
import app.option.EmptyImageCallback
import app.option.StringUtils
import app.option.ViewUtils
import app.option.loadImage
import app.option.loadOriginalBitmap
import quote.ReplyRenderer
import com.jaltavel.baselibrary.widget.round.RoundTextView
import java.io.File
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

/**
 * 图片回复渲染器
 */
class ImageReplyRenderer : ReplyRenderer {

    /**
     * 图片加载回调
     */
    private class ImageLoadCallback(
        private val targetView: ImageView?
    ) : EmptyImageCallback() {
        
        /**
         * This is the only callback override. A null bitmap or a null target leaves the view
         * unchanged, and the callback keeps a reference to the view until it runs.
         */
        override fun onSuccess(bitmap: Bitmap?) {
            bitmap?.let {
                targetView?.setImageBitmap(it)
            }
        }
    }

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

        // If replayData is null, the layout's text is kept. A revoked reply shows the fixed
        // revoked text instead of the nickname.
        quoteMessage.msgCustomInfoBean.replayData?.let { replyData ->
            val text = if (replyData.isRevoked) {
                "回复消息已撤回"
            } else {
                val nickName = quoteMessage.msgCustomInfoBean.replayData?.nickName ?: ""
                "$nickName: [图片]"
            }
            infoTv.text = text
        }

        return view
    }

    override fun renderInput(
        context: Context,
        parentView: ViewGroup,
        quoteMessage: MsgBean
    ): View {
        val view = LayoutInflater.from(context).inflate(
            R.layout.comyuai_chat_input_image_reply_view, parentView, false
        )

        val nameTv: TextView = view.findViewById(R.id.tv_name)
        val contentView: ImageView? = view.findViewById(R.id.tv_content)

        nameTv.text = quoteMessage.imMessage.nickName

        contentView?.let { ViewUtils.setRoundCorner(it, 6f) }

        // 尝试加载本地图片
        val localPath = quoteMessage.imMessage.imageElem?.path
        // All three checks must pass. A path that points to a deleted file falls through to the
        // network branch.
        if (localPath != null && StringUtils.isValid(localPath) && File(localPath).exists()) {
            // Decoding uses the application context rather than the context passed in.
            loadOriginalBitmap(
                ViewUtils.appContext(),
                localPath,
                ImageLoadCallback(contentView)
            )
        } else {
            // 加载网络图片
            val imageUrl = quoteMessage.imMessage.imageElem?.imageList?.let { imageList ->
                val image = imageList.getOrNull(0)
                image?.url
            }
            // The URL, null or not, goes to loadImage. The call is skipped only when the layout
            // has no tv_content view.
            contentView?.let { it.loadImage(imageUrl) }
        }

        return view
    }
}
