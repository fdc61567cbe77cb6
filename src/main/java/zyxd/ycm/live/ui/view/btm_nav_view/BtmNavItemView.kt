package zyxd.ycm.live.ui.view.btm_nav_view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One bottom tab: icon, title and unread badge. A [raised] tab shows a larger icon and no title.
 */
class BtmNavItemView(
    context: Context,
    val tabId: Int,
    title: String?,
    iconUrl: String?,
    private val checkedIcon: Int,
    private val uncheckedIcon: Int,
    private val tabIcon: Int,
    private val raised: Boolean,
    private val selectedColor: Int,
    private val unselectedColor: Int
) : FrameLayout(context) {
    private val iconIv = ImageView(context)
    private val titleTv = TextView(context)
    private val unreadTv = TextView(context)
    private var unread = 0
    private var unreadHidden = false

    init {
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.gravity = Gravity.CENTER
        val size = dp(if (raised) 44 else 24)
        column.addView(iconIv, LinearLayout.LayoutParams(size, size))
        titleTv.text = title ?: iconUrl.orEmpty()
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        titleTv.visibility = if (raised) View.GONE else View.VISIBLE
        column.addView(titleTv)
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        unreadTv.setTextColor(Color.WHITE)
        unreadTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
        unreadTv.gravity = Gravity.CENTER
        unreadTv.minWidth = dp(16)
        unreadTv.background = GradientDrawable().apply {
            cornerRadius = dp(8).toFloat()
            setColor(Color.parseColor("#FF4E81"))
        }
        val badge = LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        badge.leftMargin = dp(18)
        addView(unreadTv, badge)
        setChecked(false)
        setUnread(0)
    }

    fun setChecked(checked: Boolean) {
        iconIv.setImageResource(if (checked) checkedIcon else if (tabIcon != 0) tabIcon else uncheckedIcon)
        titleTv.setTextColor(if (checked) selectedColor else unselectedColor)
    }

    fun setUnread(count: Int) {
        unread = count
        unreadTv.text = if (count > 99) "99+" else count.toString()
        unreadTv.visibility = if (count > 0 && !unreadHidden) View.VISIBLE else View.GONE
    }

    fun setUnreadHidden(hidden: Boolean) {
        unreadHidden = hidden
        setUnread(unread)
    }

    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
}
