/*
 * Shows a row of one to three small dot images that grows by one every 500 ms and wraps around,
 * driven by a runnable that reposts itself. startDots shows the row and starts ticking; stopDots
 * hides it, cancels the tick and removes the dots.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.dravario.ku.R
import app.option.ViewUtils

class DotLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var currentDot = 0
    private val dotCount = 3
    private val intervalMs = 500L
    private val dotViews = mutableListOf<ImageView>()
    var dotDrawable: Int = R.mipmap.comyuai_app_ic_loading_dot
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    private fun addDots() {
        removeAllViews()
        dotViews.clear()
        for (i in 0 until currentDot) {
            val dot = ImageView(context)
            dot.setImageResource(dotDrawable)
            val lp = LayoutParams(ViewUtils.dp(4), ViewUtils.dp(4))
            lp.marginEnd = ViewUtils.dp(4)
            dot.layoutParams = lp
            addView(dot)
            dotViews.add(dot)
        }
    }

    private fun nextDot() {
        // Cycles 1, 2, 3, 1: from 0 or from 3 the result is 1.
        currentDot = (currentDot % dotCount) + 1
        addDots()
    }

    fun startDots() {
        visibility = View.VISIBLE
        // Removing first keeps repeated starts from running two tick loops at once.
        removeCallbacks(tickRunnable)
        post(tickRunnable)
    }

    fun stopDots() {
        visibility = View.GONE
        removeCallbacks(tickRunnable)
        currentDot = 0
        removeAllViews()
    }

    private val tickRunnable = object : Runnable {
        override fun run() {
            nextDot()
            postDelayed(this, intervalMs)
        }
    }
}
