/*
 * A clickable span that, only when highlighted, draws its text without underline in a fixed color
 * and on tap posts a FamilyUserInfoEvent carrying the mention's parsed user id.
 */
package chat.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.option.ViewUtils
import app.util.CommonUtil
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.R

/**
 * 可点击的 @xx 标签 span（家族群聊用）：
 * - [highlighted]=true 时，文字染成 99B2FF 并去下划线，点击才生效；
 *   否则保持原样式，点击不处理。
 * - 点击后通过事件总线发送 [FamilyUserInfoEvent]。
 */
class FamilyMentionSpan(
    val mentionInfo: FamilyMentionInfo,
    private val highlighted: Boolean = false
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // A user id that parses to 0 posts no event.
        mentionInfo.takeIf { highlighted }?.let { mention ->
            CommonUtil.parseLongSafely(mention.userId).takeIf { it != 0L }?.let { uid ->
                EventBus.getDefault().post(FamilyUserInfoEvent(uid))
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // Unhighlighted spans return before any change, so the paint keeps its own color and
        // underline.
        if (!highlighted) return
        ds.isUnderlineText = false
        ds.color = ViewUtils.getColor(R.color.color_99B2FF)
    }
}
