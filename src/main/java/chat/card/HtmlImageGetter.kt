/*
 * Adapts Html.ImageGetter to HtmlImageLoader: each getDrawable call forwards the values stored at
 * construction, plus the image tag's source, to loadDrawable and returns its result unchanged.
 */
package chat.card

import android.graphics.drawable.Drawable
import android.text.Html
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref

// 自定义 ImageGetter
class HtmlImageGetter(
    val ref: Ref.ObjectRef<Int?>,
    val owner: HtmlImageLoader,
    val textView: TextView,
    val items: MutableList<Drawable>,
    val source: String,
    val isLifecycle: Boolean,
    val view: View?,
    val blur: Boolean
) : Html.ImageGetter {
    override fun getDrawable(source: String?): Drawable? {
        // Two sources are passed: the stored this.source goes in the fifth position, and the tag's
        // requested source goes last.
        return HtmlImageLoader.loadDrawable(
            ref,
            owner,
            textView,
            items,
            this.source,
            isLifecycle,
            view,
            blur,
            source
        )
    }
}
