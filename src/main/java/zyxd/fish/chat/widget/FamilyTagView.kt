/*
 * A text badge whose text, visibility and background colour are all set by setRole from a numeric
 * role.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/** A family member's role tag: 1 patriarch, 2 vice patriarch, 3 elder; others show nothing. */
class FamilyTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
        textSize = 10f
        setTextColor(Color.WHITE)
        // The padding is 8 raw pixels, not dp.
        setPadding(8, 0, 8, 0)
    }

    fun setRole(role: Int) {
        val name = when (role) {
            1 -> "族长"
            2 -> "副族长"
            3 -> "长老"
            else -> null
        }
        // Unknown roles such as 0 or 4 hide the view rather than show an empty badge.
        visibility = if (name == null) View.GONE else View.VISIBLE
        text = name ?: ""
        // Only role 1 gets the orange background; every other role, hidden ones included, gets the
        // purple one.
        setBackgroundColor(Color.parseColor(if (role == 1) "#FF9502" else "#A78BFA"))
    }
}
