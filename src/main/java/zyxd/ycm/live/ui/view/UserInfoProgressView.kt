/*
 * Shows a one-line prompt with its reward text beside it; the bar stays hidden until bind receives
 * a bar with text.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import chat.ui.NavigationHelper
import com.jaltavel.baselibrary.bean.CompleteInfoBar

/** The "complete your profile" bar: its text and reward; a tap opens the page it names (tag 0: page 3). */
class UserInfoProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val textTv = TextView(context)
    private val rewardTv = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(textTv, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rewardTv)
        visibility = GONE
    }

    fun bind(bar: CompleteInfoBar?) {
        // The bar is hidden when there is no bar or its text is empty; in the null case nothing
        // else is set.
        visibility = if (bar == null || bar.text.isEmpty()) GONE else VISIBLE
        bar ?: return
        textTv.text = bar.text
        rewardTv.text = bar.giveGoldNumText ?: ""
        // Each bind replaces the click listener; a tag of 0 opens page 3, and any other tag opens
        // the page with that number.
        setOnClickListener { NavigationHelper.jumpToPage(if (bar.tag == 0) 3 else bar.tag) }
    }
}
