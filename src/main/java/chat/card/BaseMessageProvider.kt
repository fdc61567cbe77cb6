/*
 * Base class for chat message row providers. Every row uses the shared frame layout, and
 * subclasses get helpers to reach that frame, to decide whether a timestamp header shows, and to
 * render HTML content with inline images and tappable link ranges.
 */
package chat.card

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import chat.ui.NavigationHelper
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TipsHrefListBean
import com.tencent.imsdk.v2.V2TIMMessage
import zyxd.fish.chat.R
import zyxd.fish.chat.adapter.BaseCommonMessageLayout
import zyxd.fish.chat.data.bean.MsgBean

/** A chat message row framed by BaseCommonMessageLayout (avatar, name, tags, send state). */
abstract class BaseMessageProvider : BaseItemProvider<MsgBean>() {
    override val layoutId: Int = R.layout.comyuai_holder_item_message_frame

    /**
     * The cast requires the row root to be the frame layout, which layoutId provides unless a
     * subclass overrides it.
     */
    protected fun BaseViewHolder.layout(): BaseCommonMessageLayout = itemView as BaseCommonMessageLayout

    /** The time over a message, shown for the first one and after five quiet minutes. */
    protected fun setTimeText(view: TextView?, position: Int, message: V2TIMMessage?) {
        view ?: return
        // IM timestamps are in seconds and are scaled to milliseconds here; a missing message
        // gives 0, which hides the label.
        val time = (message?.timestamp ?: 0L) * 1000
        val data = getAdapter()?.data
        val before = data?.getOrNull(position - 1)?.imMessage?.timestamp?.times(1000)
        // The time is compared only with the row directly before it. For example, 10:00 then 10:04
        // hides the second label, while 10:00 then 10:06 shows it.
        val show = time > 0 && (before == null || time - before > 5 * 60 * 1000L)
        view.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            val today = com.blankj.utilcode.util.TimeUtils.isToday(time)
            // Messages from today show only hour and minute; older ones add month and day.
            view.text = com.blankj.utilcode.util.TimeUtils.millis2String(time, if (today) "HH:mm" else "MM-dd HH:mm")
        }
    }

    /** [content] as HTML with its inline images; each href range opens its target when tapped. */
    protected fun setHtmlContent(view: TextView?, hrefList: List<TipsHrefListBean>?, content: String?, blur: Boolean) {
        view ?: return
        val text = SpannableStringBuilder(HtmlImageLoader().fromHtml(view, content.orEmpty(), false, null, blur))
        // Each range is measured against the rendered text, not the HTML source, and out-of-bounds
        // or empty ranges are skipped because setSpan would throw on them.
        hrefList?.forEach { href ->
            if (href.start < 0 || href.end > text.length || href.start >= href.end) return@forEach
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    NavigationHelper.openHref(href)
                }
                override fun updateDrawState(ds: TextPaint) {
                    // Only the colour is set, so links are drawn without the default underline.
                    ds.color = Color.parseColor("#FF5083")
                }
            }, href.start, href.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.text = text
        // Link movement is installed only when links exist, so plain rows keep ordinary touch
        // handling.
        if (!hrefList.isNullOrEmpty()) view.movementMethod = LinkMovementMethod.getInstance()
    }
}
