/*
 * A focusable popup that lists GiftNumBean rows as TextViews in a vertical layout. setData and
 * setSelectedNumber rebuild all rows and mark the row whose num equals the selection. Tapping a
 * row stores its num, reports it and dismisses, which in turn reports onDismiss through the
 * dismiss listener. showAsDropDown places the popup below the anchor, or above it when above is
 * set.
 */
package app.dialog2

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.option.dp
import com.jaltavel.baselibrary.bean.GiftNumBean

/** A drop-down list of gift counts; the picked count goes to [OnNumberListener]. [above] opens it over the anchor. */
class NumberPopup(private val activity: Activity, private val above: Boolean) : PopupWindow(activity) {
    interface OnNumberListener {
        fun onNumberSelected(num: Int)
        fun onDismiss()
    }

    private val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    private var data: List<GiftNumBean> = emptyList()
    private var listener: OnNumberListener? = null
    /**
     * Starts at 1, so a row with num 1 is marked until setSelectedNumber changes it.
     */
    private var selected = 1

    init {
        contentView = list
        width = LinearLayout.LayoutParams.WRAP_CONTENT
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        // Being focusable and outside-touchable, the popup is dismissed by an outside tap or a
        // back press.
        isFocusable = true
        isOutsideTouchable = true
        setOnDismissListener { listener?.onDismiss() }
    }

    fun setData(data: List<GiftNumBean>) {
        this.data = data
        render()
    }

    fun setListener(listener: OnNumberListener) {
        this.listener = listener
    }

    fun setSelectedNumber(num: Int) {
        selected = num
        render()
    }

    fun showAsDropDown(anchor: View, offsetY: Float) {
        val y = dp(offsetY)
        if (above) {
            // The popup is not laid out yet, so it is measured unbounded to get its height. The
            // upward offset is the anchor height plus the popup height plus the gap; for example,
            // anchor 40, popup 200 and gap 10 give -250, ending 10 px above the anchor.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            showAsDropDown(anchor, 0, -(anchor.height + contentView.measuredHeight + y), Gravity.START)
        } else {
            showAsDropDown(anchor, 0, y, Gravity.START)
        }
    }

    private fun render() {
        list.removeAllViews()
        data.forEach { bean ->
            list.addView(TextView(activity).apply {
                text = "${bean.num} ${bean.text}"
                isSelected = bean.num == selected
                setPadding(dp(12), dp(8), dp(12), dp(8))
                setOnClickListener {
                    selected = bean.num
                    listener?.onNumberSelected(bean.num)
                    dismiss()
                }
            })
        }
    }
}
