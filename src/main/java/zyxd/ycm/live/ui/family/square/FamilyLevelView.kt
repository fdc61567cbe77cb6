/*
 * Small badge that shows a family level as an icon, a "Lv.N" label and a background color, all
 * chosen from the level.
 */
package zyxd.ycm.live.ui.family.square

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.option.ViewUtils
import chat.ui.ChatNavigator
import chat.ui.levelColor
import chat.ui.levelIconRes
import com.dravario.ku.R
import kotlinx.android.synthetic.main.comyuai_layout_family_level.view.*

class FamilyLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.comyuai_layout_family_level, this, true)
    }

    // A level of 0 or below hides the badge, but its icon, text and color are still set from that
    // level.
    fun setLevel(level: Int) {
        ViewUtils.visibleOrGone(this, level > 0)
        familyLevelIcon?.setImageResource(
            ChatNavigator.levelIconRes(level)
        )
        ViewUtils.setTextSafe(familyLevelTv, "Lv.$level")
        // The color is applied through the label's delegate, and the call is skipped if the label
        // is null.
        familyLevelTv?.delegate?.setBackgroundColor(ChatNavigator.levelColor(level))
    }
}
