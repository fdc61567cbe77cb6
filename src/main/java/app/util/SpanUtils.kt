/*
 * Builds a SpannableStringBuilder over content and gives one substring both a foreground colour
 * and a click handler over the same range. EXCLUSIVE_EXCLUSIVE keeps both spans from growing over
 * text later inserted at either edge.
 */
package app.util

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan

/**
 * 文本样式工具类
 * 用于创建可点击的Spannable文本
 */
object SpanUtils {

    /**
     * 创建可点击的 Spannable
     * 
     * @param content 完整的内容文本
     * @param text 需要高亮的文本
     * @param color 高亮文本的颜色
     * @param clickableSpan 点击事件
     * @return SpannableStringBuilder 包含高亮和点击事件的富文本
     */
    fun createClickableSpannable(
        content: String, 
        text: String, 
        color: Int, 
        clickableSpan: ClickableSpan
    ): SpannableStringBuilder {
        val spannableBuilder = SpannableStringBuilder(content)
        // Only the first occurrence of text is styled. text must occur in content, otherwise
        // startIndex is -1 and the range given to setSpan is invalid.
        val startIndex = content.indexOf(text)
        val endIndex = startIndex + text.length

        // 设置颜色
        spannableBuilder.setSpan(
            ForegroundColorSpan(color),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置可点击事件
        spannableBuilder.setSpan(
            clickableSpan,
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableBuilder
    }
}
