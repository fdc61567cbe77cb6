package chat.card

import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.util.ViewUtil
import kotlin.jvm.internal.Ref

/** HTML text whose <img> tags show once their pictures have downloaded (the text is then set again). */
class HtmlImageLoader {
    fun fromHtml(textView: TextView, source: String, isLifecycle: Boolean, view: View?, blur: Boolean): CharSequence {
        val ref = Ref.ObjectRef<Int?>()
        val getter = HtmlImageGetter(ref, this, textView, mutableListOf(), source, isLifecycle, view, blur)
        val result = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, getter, null)
        ref.element = result.toString().hashCode()
        return result
    }

    companion object {
        /** The picture of [tagSource] sized to the text, or null while it downloads. */
        @JvmStatic
        fun loadDrawable(
            ref: Ref.ObjectRef<Int?>, owner: HtmlImageLoader, textView: TextView, items: MutableList<Drawable>,
            source: String, isLifecycle: Boolean, view: View?, blur: Boolean, tagSource: String?
        ): Drawable? {
            val size = (textView.lineHeight).coerceAtLeast(1)
            val drawable = ViewUtil.loadDrawable(tagSource, size) {
                // Set once more so the now-loaded picture is drawn; the owner reads the cache.
                // Compared by plain text: the caller adds link spans, so the span hash never matches.
                if (ref.element != null && ref.element == textView.text.toString().hashCode()) {
                    val old = textView.text as? Spanned
                    val text = SpannableStringBuilder(owner.fromHtml(textView, source, isLifecycle, view, blur))
                    if (old != null) old.getSpans(0, old.length, ClickableSpan::class.java).forEach {
                        text.setSpan(it, old.getSpanStart(it), old.getSpanEnd(it), old.getSpanFlags(it))
                    }
                    textView.text = text
                    ref.element = textView.text.toString().hashCode()
                }
            } ?: return null
            val w = if (drawable.intrinsicHeight > 0) size * drawable.intrinsicWidth / drawable.intrinsicHeight else size
            drawable.setBounds(0, 0, w, size)
            if (blur) drawable.alpha = 120
            items.add(drawable)
            return drawable
        }
    }
}
