/*
 * Turns HTML text into styled text and supplies drawables for img tags. Conversation content loads
 * each image source as a 20 dp square, while the official-logo text always shows one bundled icon
 * at its own size.
 */
package zyxd.ycm.live.utils

import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.dravario.ku.R
import app.util.ActivityLauncher
import app.util.ViewUtil
import app.option.ViewUtils
import app.option.postDelayed
import app.util.CommonUtil

/**
 * 统一的HTML标签文本读取
 */
object HtmlUtils {

    @JvmStatic
    fun loadConversationHtmlContent(content: String): SpannableStringBuilder {
        val spanned = Html.fromHtml(
            content,
            Html.ImageGetter { source ->
                val size = CommonUtil.dp2px(20f)
                // A failed load schedules a fresh parse of the same content after 50 ms, and the
                // result of that rerun is not returned to this caller.
                var drawable: Drawable? = ViewUtil.loadDrawable(source, size, failed = {
                    postDelayed(50) {
                        this.loadConversationHtmlContent(content)
                    }
                })
                drawable?.setBounds(0, 0, size, size)
                drawable
            },
            null
        )

        return SpannableStringBuilder(spanned)
    }


    /**
     * 官方认证加载
     */
    fun loadOfficialLogo(): Spanned? {
        return try {
            // The ImageGetter ignores the tag's source, so the icon always comes from the app's
            // mipmap; any exception during parsing returns null instead.
            Html.fromHtml(
                "获取官方认证标识<img src='2131625824'/>，回复率提升100%",
                Html.ImageGetter { _ ->
                    val drawable =
                        ActivityLauncher.getDrawable(
                            ViewUtils.getAppContext(),
                            R.mipmap.comyuai_my_icon_true
                        )
                    drawable?.setBounds(
                        0,
                        0,
                        drawable.intrinsicWidth,
                        drawable.intrinsicHeight
                    )
                    drawable
                },
                null
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }
    }
}
