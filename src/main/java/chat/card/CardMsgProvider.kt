/*
 * Renders a card-style chat message (view type 58) into a recycled row. It fills the shared
 * message frame, swaps in the card content layout, and then sets the background, avatars, colors,
 * alignment, visibility and text from the card body. A background bitmap is first looked up in the
 * companion cache. On a miss it is loaded asynchronously, and the callback caches it but resizes
 * the view only if the view still wants that URL. The view tag keyed by the background id links
 * each request to its callback, so it is set before any lookup or load.
 */
package chat.card

import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.option.EmptyImageCallback
import app.option.ViewUtils
import app.option.isNotEmptyOrNull
import app.option.loadImageWithTransform
import app.option.loadOriginalBitmap
import app.util.AppDialogUtils
import app.util.CommonUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.CardBodyBean
import zyxd.fish.chat.data.bean.MsgBean

class CardMsgProvider : BaseMessageProvider() {

    override val itemViewType: Int = 58

    override fun convert(helper: BaseViewHolder, item: MsgBean) {
        val layout = helper.layout()
        layout.showMessage(item)

        layout.setContentLayout(R.layout.comyuai_holder_item_card_msg)

        setTimeText(layout.findView<TextView>(R.id.chatTimeTv), helper.getAbsoluteAdapterPosition(), item.imMessage)

        // A message without a card body stops here, after the frame and time are set, and the
        // remaining card views are left untouched.
        val body: CardBodyBean = item.getCardBean()?.body ?: return


        // For type 1 the avatar, cover and diamond count views are hidden; other types leave those
        // views as they are.
        if (body.type == 1) {
            ViewUtils.hide(layout.findView<View>(R.id.chatAvatarIv))
            ViewUtils.hide(layout.findView<View>(R.id.chatCoverIv))
            ViewUtils.hide(layout.findView<View>(R.id.chatDiamondCountTv))
        }

        loadCardBackground(layout.findView<ImageView>(R.id.cardBgIv), body.imgUrl.orEmpty())

        val titleView = layout.findView<TextView>(R.id.titleTv)
        val contentView = layout.findView<TextView>(R.id.contentTv)
        val timeView = layout.findView<TextView>(R.id.timeTv)

        val leftAvatarView = layout.findView<ImageView>(R.id.leftAvatarIv)
        val rightAvatarView = layout.findView<ImageView>(R.id.rightAvatarIv)

        // The avatar block is shown only when both icons are present. If either is missing the
        // block is hidden, though both image loads below still run.
        val hasAvatars = body.icon1.isNotEmptyOrNull() &&
                body.icon2.isNotEmptyOrNull()
        ViewUtils.setVisible(layout.findView<View>(R.id.avatarLayout), hasAvatars)

        leftAvatarView?.loadImageWithTransform(body.icon1)
        rightAvatarView?.loadImageWithTransform(body.icon2)

        // A parsed value of 0 is taken as no usable color, and the default color resource is used
        // instead; the content color below follows the same rule.
        val titleColor = CommonUtil.parseColor(body.titleColor)
        if (titleColor != 0) {
            titleView?.setTextColor(titleColor)
        } else {
            titleView?.setTextColor(ViewUtils.getColor(R.color.color_FE5A85))
        }

        // Gravity is only set when the flag is true.
        if (body.titleCenter) {
            titleView?.gravity = Gravity.CENTER
        }
        if (body.timeCenter) {
            timeView?.gravity = Gravity.CENTER
        }
        if (body.contentCenter) {
            contentView?.gravity = Gravity.CENTER
        }

        val contentColor = CommonUtil.parseColor(body.contentColor)
        if (contentColor != 0) {
            contentView?.setTextColor(contentColor)
        } else {
            contentView?.setTextColor(ViewUtils.getColor(R.color.color_666666))
        }

        ViewUtils.setVisible(titleView, body.title.isNotEmptyOrNull())
        ViewUtils.setVisible(contentView, body.content.isNotEmptyOrNull())
        ViewUtils.setVisible(timeView, body.timeStr.isNotEmptyOrNull())

        ViewUtils.setText(titleView, body.title)
        ViewUtils.setText(timeView, body.timeStr)

        // Content goes through setHtmlContent with its link list instead of setText, which is why
        // it is not among the plain setText calls above.
        setHtmlContent(contentView, body.contentHrefList, body.content, false)
    }

    /**
     * Tags the view with the URL it now wants before looking anywhere, so a callback from an
     * earlier load for this recycled view can tell it is stale. A cache hit is applied
     * synchronously and skips the load entirely.
     */
    private fun loadCardBackground(view: ImageView?, url: String) {
        view?.setTag(R.id.cardBgIv, url)
        val cachedBitmap: Bitmap? = BitmapCache.get(url)
        if (cachedBitmap != null) {
            fitBitmapToView(view, cachedBitmap)
            return
        }

        loadOriginalBitmap(ViewUtils.appContext(), url, ImageLoadCallback(view, url))
    }

    /**
     * The bitmap's width and height are passed with a 250dp value to computeScaledSize, and the
     * first and second entries of the result become the layout width and height. Any exception is
     * printed and not rethrown.
     */
    private fun fitBitmapToView(imageView: ImageView?, bitmap: Bitmap) {
        try {
            val imgSize = AppDialogUtils.computeScaledSize(
                bitmap.width.toFloat(),
                bitmap.height.toFloat(),
                ViewUtils.dpF(250F)
            )

            val layoutParams: ViewGroup.LayoutParams? = imageView?.getLayoutParams()
            // Only ConstraintLayout params are resized; any other kind of params yields null here,
            // and neither size is written.
            val params: ViewGroup.MarginLayoutParams? =
                if (layoutParams is ConstraintLayout.LayoutParams) layoutParams else null

            if (params != null) {
                params.width = imgSize[0]
            }
            if (params != null) {
                params.height = imgSize[1]
            }

            imageView?.setLayoutParams(params)
            imageView?.setImageBitmap(bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private inner class ImageLoadCallback(
        private val view: ImageView?,
        private val url: String
    ) : EmptyImageCallback() {
        /**
         * A null bitmap is ignored. A loaded bitmap is cached even if the view has moved on, so a
         * later row with this URL gets a hit. It is drawn only when the view's tag still equals
         * this URL.
         */
        override fun onSuccess(bitmap: Bitmap?) {
            if (bitmap != null) {
                BitmapCache.put(url, bitmap)
                if (view?.getTag(R.id.cardBgIv) == url) {
                    fitBitmapToView(view, bitmap)
                }
            }
        }
    }

    // Card background bitmaps shared by all card messages, capped at 100 entries
    companion object BitmapCache {
        private val bitmapCache = HashMap<String, Bitmap>()

        /**
         * Once 100 entries are held, nothing more is stored, not even a replacement for a URL
         * already present. Entries are never removed.
         */
        fun put(url: String, bitmap: Bitmap) {
            if (bitmapCache.size < 100) {
                bitmapCache[url] = bitmap
            }
        }

        fun get(url: String): Bitmap? {
            return bitmapCache[url]
        }
    }
}
