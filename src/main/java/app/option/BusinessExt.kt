package app.option

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.ImageView
import app.common.RxTaskRunner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

fun CharSequence?.isEmptyStr(): Boolean = isNullOrEmpty()

fun CharSequence?.isNotEmptyStr(): Boolean = !isNullOrEmpty()

fun String?.notNull(): String = this ?: ""

fun String?.notNullOr(def: String): String = this ?: def

fun String?.toLongValue(): Long = this?.trim()?.toLongOrNull() ?: 0L

/** "#RRGGBB" / "#AARRGGBB" as a colour int; 0 (transparent) when it does not parse. */
fun String?.parseColorValue(): Int = runCatching { Color.parseColor(this!!.trim()) }.getOrDefault(0)

fun runOnIo(block: () -> Unit) = RxTaskRunner.runTaskOnIo(block)

fun runOnMain(block: () -> Unit) = RxTaskRunner.runTaskOnMain(block)

/** Rounded-corner image with a 1px border of [borderColor] drawn over it. */
fun ImageView?.loadRoundImage(source: Any?, placeholder: Int, radiusPx: Int, borderColor: Int) {
    val view = this ?: return
    Glide.with(view).load(source).placeholder(placeholder).error(placeholder)
        .transform(CenterCrop(), RoundedCorners(radiusPx.coerceAtLeast(1))).into(view)
    view.foreground = GradientDrawable().apply {
        cornerRadius = radiusPx.toFloat()
        setStroke(1, borderColor)
    }
}

/** The text with each of [words] coloured (a colour resource), optionally bold and sized in sp. */
fun String.highlight(
    words: Array<String>,
    colorRes: Int = 0,
    bold: Boolean = false,
    textSize: Int = 0,
    color: Int = colorRes
): CharSequence {
    val span = SpannableString(this)
    for (word in words) {
        if (word.isEmpty()) continue
        val start = indexOf(word).takeIf { it >= 0 } ?: continue
        val end = start + word.length
        if (color != 0) span.setSpan(ForegroundColorSpan(color.resColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (bold) span.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (textSize > 0) span.setSpan(AbsoluteSizeSpan(textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return span
}
