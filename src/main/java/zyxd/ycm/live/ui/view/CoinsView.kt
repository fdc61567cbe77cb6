/*
 * Draws a dim full-screen layer with a white panel at the bottom that holds a cancel and confirm
 * bar and one text row per price. selected starts at the given current price and moves with each
 * row tap, which rebuilds every row to recolour the chosen one. The callback, set after
 * construction, receives the choice on confirm or the unchanged starting price on cancel.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltavel.baselibrary.bean.PriceData

/**
 * Price picker overlay: one row per price (a coins); tapping a row marks it, "确定" reports
 * (price, 4, label), "取消" reports (current price, 0, "").
 */
class CoinsView(context: Context, private val prices: List<PriceData>, current: Int) : FrameLayout(context) {
    fun interface Callback {
        fun onSelect(price: Int, event: Int, label: String)
    }

    private var callback: Callback? = null
    private var selected = current
    private val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        setBackgroundColor(Color.parseColor("#80000000"))
        // Clickable, so taps on the dim area are consumed instead of reaching views below the
        // overlay.
        isClickable = true
        val panel = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        val bar = LinearLayout(context)
        // Cancel reports the price the view was built with, not any row tapped since.
        bar.addView(button("取消") { callback?.onSelect(current, 0, "") })
        // The empty weighted spacer pushes 确定 to the far end of the bar.
        bar.addView(TextView(context), LinearLayout.LayoutParams(0, 1, 1f))
        // Confirm reports selected with event 4 and its label; choosing 30 sends (30, 4,
        // "30金币/分钟").
        bar.addView(button("确定") { callback?.onSelect(selected, 4, label(selected)) })
        panel.addView(bar)
        panel.addView(rows)
        addView(panel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        refresh()
    }

    private fun label(price: Int) = "${price}金币/分钟"

    private fun refresh() {
        // Rows are rebuilt from scratch on each tap rather than updated in place.
        rows.removeAllViews()
        for (p in prices) {
            rows.addView(button(label(p.a)) { selected = p.a; refresh() }.apply {
                gravity = Gravity.CENTER
                // A starting price that matches no entry leaves every row uncoloured until a row
                // is tapped.
                setTextColor(if (p.a == selected) Color.parseColor("#FF4955") else Color.parseColor("#333333"))
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    private fun button(text: String, onClick: () -> Unit) = TextView(context).apply {
        this.text = text
        setPadding(40, 30, 40, 30)
        setOnClickListener { onClick() }
    }

    /**
     * Until a callback is set, both buttons do nothing.
     */
    fun setCallback(callback: Callback?) {
        this.callback = callback
    }
}
