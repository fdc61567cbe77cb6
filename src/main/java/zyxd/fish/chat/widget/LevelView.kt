/*
 * A rounded text badge; each setLevel call sets its text, colour and visibility, and the Int
 * overload maps a hide flag onto the Boolean one.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.option.ViewUtils

/** A wealth (type 0) or charm (type 1) level badge: "Lv.N" on the type's colour. */
class LevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
        textSize = 10f
        setTextColor(Color.WHITE)
        val pad = ViewUtils.dp(4)
        setPadding(pad, 0, pad, 0)
    }

    fun setLevel(level: Int, type: Int, isMale: Boolean, hidden: Boolean) {
        // Hidden, or a level of 0 or less, hides the badge, but the text and background are still
        // updated.
        visibility = if (hidden || level <= 0) View.GONE else View.VISIBLE
        text = "Lv.$level"
        // Type 1 gets the charm colour whatever the sex; any other type gets blue for male and
        // orange otherwise.
        val colour = when {
            type == 1 -> Color.parseColor("#FF5083")
            isMale -> Color.parseColor("#4F8BFF")
            else -> Color.parseColor("#FFA630")
        }
        background = GradientDrawable().apply {
            setColor(colour)
            cornerRadius = ViewUtils.dp(8).toFloat()
        }
    }

    /**
     * Only hideLev 1 hides; 0 or 2 show the badge when the level is above 0.
     */
    fun setLevel(level: Int, type: Int, isMale: Boolean, hideLev: Int) = setLevel(level, type, isMale, hideLev == 1)
}
