package chat.card

import android.graphics.drawable.Drawable
import android.text.Html
import android.view.View
import android.widget.TextView
import app.util.ViewUtil
import kotlin.jvm.internal.Ref

/** HTML text whose <img> tags show once their pictures have downloaded (the text is then set again). */
class HtmlImageLoader {
    fun fromHtml(textView: TextView, source: String, isLifecycle: Boolean, view: View?, blur: Boolean): CharSequence {
        val getter = HtmlImageGetter(Ref.ObjectRef(), this, textView, mutableListOf(), source, isLifecycle, view, blur)
        return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, getter, null)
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
                if (ref.element == null || ref.element != textView.text.hashCode()) {
                    textView.text = owner.fromHtml(textView, source, isLifecycle, view, blur)
                    ref.element = textView.text.hashCode()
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
