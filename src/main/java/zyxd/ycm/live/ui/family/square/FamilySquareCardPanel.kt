/*
 * Builds its children in code: a 48dp icon, then the name and count texts, laid out side by side
 * by LinearLayout's default horizontal orientation. Each bind redraws them.
 */
package zyxd.ycm.live.ui.family.square

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.option.ViewUtils
import app.option.loadImage
import chat.ui.ChatNavigator
import com.jaltavel.baselibrary.bean.FamilyHomeResponse

/** The user's own family on top of the family square: icon, name and size; a tap opens its group chat. */
class FamilySquareCardPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val iconIv = ImageView(context)
    private val nameTv = TextView(context)
    private val countTv = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(iconIv, LayoutParams(ViewUtils.dp(48), ViewUtils.dp(48)))
        addView(nameTv)
        addView(countTv)
    }

    fun bind(response: FamilyHomeResponse?) {
        // A null response, or one where the user isn't a member, clears the texts and the click
        // action. The icon keeps whatever image was loaded before.
        if (response == null || !response.familyMember) {
            setOnClickListener(null)
            ViewUtils.setText(nameTv, "")
            ViewUtils.setText(countTv, "")
            return
        }
        iconIv.loadImage(response.icon, 8f)
        ViewUtils.setText(nameTv, response.name)
        // For example, a memberCount of 12 shows as "12人".
        ViewUtils.setText(countTv, "${response.memberCount}人")
        // The listener captures this response, so the next bind replaces its target.
        setOnClickListener { ChatNavigator.openFamilyGroup(response.familyId, response.txGroupId) }
    }
}
