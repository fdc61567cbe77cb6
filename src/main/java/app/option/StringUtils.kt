/*
 * Provides null-tolerant string helpers for display: truncation by UTF-16 chars or by code points,
 * keyword highlighting into a SpannableString, URL prefixing and float formatting. Throughout, a
 * string that is empty or the literal "null" counts as missing via isEmptyOrNull, which orDefault,
 * checkNotBlank, isValid and the StringUtils wrappers build on. StringUtils repeats the top-level
 * functions as members of an object.
 */
package app.option

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.blankj.utilcode.util.Utils
import com.jaltavel.baselibrary.R

/**
 * Counts UTF-16 chars, so a surrogate pair can be cut. For example, ("abcdef", 3) gives "abc..."
 * and ("abc", 3) returns "abc" unchanged.
 */
fun truncateWithEllipsis(str: String?, displayCount: Int): String {
    if (str == null || displayCount <= 0) return ""
    return if (str.length <= displayCount) str else str.take(displayCount) + "..."
}

fun truncateCodePoints(str: String?, displayCount: Int): String {
    if (str == null || displayCount <= 0) return ""
    return try {
        // Walks code points, so an emoji is never cut in half. A string of three emoji (six chars)
        // with displayCount 3 comes back whole.
        val codePoints = str.codePoints().iterator()
        val builder = StringBuilder()
        var count = 0
        while (codePoints.hasNext() && count < displayCount) {
            builder.appendCodePoint(codePoints.next())
            count++
        }
        // The ellipsis is added only when at least one code point remains unread.
        if (codePoints.hasNext()) builder.append("...").toString() else builder.toString()
    } catch (e: Exception) {
        ""
    }
}

fun String.buildSpannableText(
    value: Array<String?>,
    clickableSpans: List<ClickableSpan?>? = null,
    colorFull: Int = R.color.main_color,
    useBold: Boolean = false,
    spSize: Int = 0
): SpannableString {
    val spannable = SpannableString(this)
    // Only the first occurrence of each keyword is styled. A null or missing keyword is skipped
    // but still uses up its index, so clickableSpans stays aligned with value.
    for ((index, keyword) in value.withIndex()) {
        if (keyword == null) continue
        // For example, "Read the Terms" with the keyword "Terms" gives start 9 and end 14.
        val start = this.indexOf(keyword)
        if (start < 0) continue
        val end = start + keyword.length
        val clickSpan = clickableSpans?.getOrNull(index)
        if (clickSpan != null) {
            spannable.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val color = ViewUtils.getColor(Utils.getApp(), colorFull)
        // EXCLUSIVE_EXCLUSIVE stops text inserted at either edge from taking on the style.
        spannable.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        
        useBold.takeIf { it }?.let {
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // spSize 0 keeps the text's existing size.
        spSize.takeIf { it != 0 }?.let {
            spannable.setSpan(AbsoluteSizeSpan(ViewUtils.sp2px(it)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return spannable
}

fun String?.orDefault(def: String = ""): String {
    // The literal "null" also yields def.
    return if (isEmptyOrNull(this)) def else (this ?: def)
}

fun addHttpPrefix(str: String?): String? {
    if (str == null) return null
    return if (!str.startsWith("http") && !str.contains("/storage/emulated") && !str.contains("/data/user/0")) {
        "http:$str"
    } else {
        str
    }
}

/**
 * Only empty text and "null" become null; whitespace-only strings are returned as they are.
 */
fun checkNotBlank(str: String?): String? = when {
    isEmptyOrNull(str) -> null
    else -> str
}

fun formatFloat(value: Float, position: Int): String {
    // position is the number of digits after the decimal point: (3.14159f, 2) gives "3.14".
    // String.format uses the default locale, so the separator can be a comma.
    return String.format("%.${position}f", value)
}

fun isEmptyOrNull(str: String?): Boolean {
    // The literal text "null" is treated the same as an empty string.
    return TextUtils.isEmpty(str) || str == "null"
}

fun isNotEmptyOrNull(str: String?): Boolean {
    return !isEmptyOrNull(str)
}

/**
 * These are thin wrappers over the top-level helpers; isValid, orDefault and withDefault all
 * follow the same empty-or-"null" rule.
 */
object StringUtils {
    fun isEmptyOrNull(str: String?): Boolean = app.option.isEmptyOrNull(str)
    fun isNotEmptyOrNull(str: String?): Boolean = app.option.isNotEmptyOrNull(str)
    fun isEmpty(str: String?): Boolean = TextUtils.isEmpty(str)
    fun isNotEmpty(str: String?): Boolean = !TextUtils.isEmpty(str)
    fun isValid(str: String?): Boolean = isNotEmptyOrNull(str)
    fun orDefault(str: String?, def: String = ""): String = str.orDefault(def)
    fun orEmpty(str: String?): String = str ?: ""
    fun withDefault(str: String?): String = str.orDefault()
    fun toSafeString(str: String?): String = str ?: ""
    fun safeTrim(str: String?): String = str?.trim() ?: ""
    fun truncateCodePoints(str: String?, displayCount: Int): String = app.option.truncateCodePoints(str, displayCount)

    fun buildSpannableText(text: String, value: Array<String?>, colorRes: Int = R.color.main_color): SpannableString =
        text.buildSpannableText(value, colorFull = colorRes)

    /**
     * Kotlin arrays are invariant, so an Array<String> argument selects this overload, which
     * copies it into an Array<String?>.
     */
    fun buildSpannableText(
        text: String, highlightSegments: Array<String>, highlightColorResId: Int = R.color.main_color,
        enableBold: Boolean = false, textSizeSp: Int = 0
    ): SpannableString = text.buildSpannableText(arrayOf(*highlightSegments), null, highlightColorResId, enableBold, textSizeSp)

    /**
     * specialColor is used as the colour resource, in the same way as colorFull.
     */
    fun getSpecialText(beginStr: String, specialContent: Array<String>, specialColor: Int, specialBold: Boolean): SpannableString =
        beginStr.buildSpannableText(arrayOf(*specialContent), null, specialColor, specialBold)
}

/** A path given as a file:// uri string becomes the plain file path. */
fun String.toFilePath(): String = removePrefix("file://")
/**
 * Returns true only for non-empty text other than "null".
 */
fun String?.isValid(): Boolean = StringUtils.isValid(this)

/** The text as shown: null becomes "". */
fun CharSequence?.toDisplayText(): String = this?.toString() ?: ""
/** [str] trimmed, "" for null. */
fun normalize(str: String?): String = str?.trim().orEmpty()
