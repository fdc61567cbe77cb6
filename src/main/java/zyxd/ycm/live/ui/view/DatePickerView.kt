/*
 * Puts a DatePicker in a white panel at the bottom of a dim, click-consuming overlay, with cancel
 * and confirm buttons that feed the callback. The start date is parsed once from the target's text
 * at construction, and the latest pickable date is the moment of construction. formatDate turns a
 * confirmed array back into the yyyy-MM-dd text that the parser reads.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Calendar
import java.util.Locale

/**
 * Birthday picker shown as a full-screen overlay: confirm reports {year, month, day} with mode 4,
 * cancel reports null. The picker starts from the date already in [target], else 22 years ago.
 */
class DatePickerView(context: Context, target: TextView?) : FrameLayout(context) {
    fun interface DateSelectCallback {
        fun OnCallback(ints: IntArray?, p: Int)
    }

    private var callback: DateSelectCallback? = null
    private val picker = DatePicker(context)

    init {
        setBackgroundColor(Color.parseColor("#80000000"))
        isClickable = true
        // Splits on "-" and keeps only the numeric parts; "1995-07-03" gives [1995, 7, 3], while
        // empty or partial text gives fewer than three numbers.
        val start = target?.text?.toString()?.split("-")?.mapNotNull { it.toIntOrNull() }
        val now = Calendar.getInstance()
        // DatePicker months are zero-based, so the parsed month is lowered by one here and raised
        // again on confirm.
        if (start != null && start.size == 3) picker.updateDate(start[0], start[1] - 1, start[2])
        else picker.updateDate(now.get(Calendar.YEAR) - 22, 0, 1)
        // Dates after construction time cannot be picked.
        picker.maxDate = now.timeInMillis
        val panel = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        val buttons = LinearLayout(context).apply { gravity = Gravity.END }
        buttons.addView(button("取消") { callback?.OnCallback(null, 0) })
        buttons.addView(button("确定") {
            // For 3 July 1995 the array sent is {1995, 7, 3}.
            callback?.OnCallback(intArrayOf(picker.year, picker.month + 1, picker.dayOfMonth), 4)
        })
        panel.addView(buttons)
        panel.addView(picker)
        addView(panel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    private fun button(text: String, onClick: () -> Unit) = TextView(context).apply {
        this.text = text
        setPadding(40, 30, 40, 30)
        setOnClickListener { onClick() }
    }

    fun setDateCallback(callback: DateSelectCallback?) {
        this.callback = callback
    }

    fun formatDate(ints: IntArray?): String =
        if (ints == null || ints.size < 3) "" else String.format(Locale.US, "%04d-%02d-%02d", ints[0], ints[1], ints[2])
}
