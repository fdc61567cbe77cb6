/*
 * Null-safe helpers for string checks and conversions, colour parsing, RxTaskRunner thread
 * dispatch, Glide image loading and span highlighting. The nullable helpers fall back to an empty
 * string, zero or no action instead of throwing. loadRoundImage draws in two layers: Glide fills
 * the view's content while a stroked GradientDrawable set as the foreground draws the border above
 * it. highlight builds one SpannableString and stacks colour, bold and size spans on the first
 * match of each word.
 */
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

/**
 * Trims before parsing, so " 42 " gives 42, while null, blank, non-numeric or out-of-Long-range
 * text gives 0.
 */
fun String?.toLongValue(): Long = this?.trim()?.toLongOrNull() ?: 0L

/** "#RRGGBB" / "#AARRGGBB" as a colour int; 0 (transparent) when it does not parse. */
fun String?.parseColorValue(): Int = runCatching { Color.parseColor(this!!.trim()) }.getOrDefault(0)

fun runOnIo(block: () -> Unit) = RxTaskRunner.runTaskOnIo(block)

fun runOnMain(block: () -> Unit) = RxTaskRunner.runTaskOnMain(block)

/** Rounded-corner image with a 1px border of [borderColor] drawn over it. */
fun ImageView?.loadRoundImage(source: Any?, placeholder: Int, radiusPx: Int, borderColor: Int) {
    val view = this ?: return
    // The placeholder also serves as the error image. The radius is raised to at least 1 because
    // Glide's RoundedCorners rejects a radius that is not positive. CenterCrop runs first, so the
    // corners are cut from the cropped image.
    Glide.with(view).load(source).placeholder(placeholder).error(placeholder)
        .transform(CenterCrop(), RoundedCorners(radiusPx.coerceAtLeast(1))).into(view)
    // The corner radius is the raw radiusPx without the clamp, so a radius of 0 puts a square
    // border over an image rounded by 1px.
    view.foreground = GradientDrawable().apply {
        cornerRadius = radiusPx.toFloat()
        // The stroke width is 1 pixel, not 1 dp.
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
        // Skipping empty words matters because indexOf("") returns 0, which would place spans on
        // an empty range.
        if (word.isEmpty()) continue
        // Only the first occurrence is styled; for example, "Hello world" with "world" gives start
        // 6 and end 11.
        val start = indexOf(word).takeIf { it >= 0 } ?: continue
        val end = start + word.length
        // color defaults to colorRes and goes through resColor, so it must be a colour resource
        // id, not a colour int; 0 means no colour span.
        if (color != 0) span.setSpan(ForegroundColorSpan(color.resColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (bold) span.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // With the flag true, AbsoluteSizeSpan reads textSize in density-independent pixels.
        if (textSize > 0) span.setSpan(AbsoluteSizeSpan(textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return span
}

fun showView(view: android.view.View?) = ViewUtils.show(view)

fun hideView(view: android.view.View?) = ViewUtils.hide(view)

fun orDefault(str: String?, def: String): String = str.orDefault(def)

fun setCornerRadius(view: android.view.View?, radius: Float) = ViewUtils.setCornerRadius(view, radius)

fun android.widget.TextView?.setTextSafely(text: CharSequence?) = ViewUtils.setText(this, text)

fun android.content.Context.loadOriginalBitmap(url: Any?, callback: BitmapCallback?) = loadOriginalBitmap(this, url, callback)

/** An avatar, round, with [defaultRes] while it loads. */
fun loadImageWithTransform(view: ImageView?, source: Any?, defaultRes: Int = 0, transformWidth: Int = 0, transformColorValue: Int = 0) {
    if (view == null) return
    // The default image is set directly because the overload called next sets no placeholder.
    // transformWidth and transformColorValue go on as its border width and border colour.
    if (defaultRes != 0) view.setImageResource(defaultRes)
    view.loadImageWithTransform(source, transformWidth, transformColorValue)
}
