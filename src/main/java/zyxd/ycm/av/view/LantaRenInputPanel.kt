package zyxd.ycm.av.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import com.blankj.utilcode.util.KeyboardUtils

/**
 * The room's text-input area under the input bar. It opens with the keyboard; closing it
 * (closePanel) tells the room through its panel listener, which runs on the panel.
 */
class LantaRenInputPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private var panelListener: (LantaRenInputPanel.() -> Unit)? = null

    fun setOnPanelListener(listener: (LantaRenInputPanel.() -> Unit)?) {
        panelListener = listener
    }

    /** Focuses the input field of the bar this panel sits in and raises the keyboard. */
    fun showKeyboard() {
        visibility = VISIBLE
        val input = findInput(parent as? ViewGroup) ?: return
        input.requestFocus()
        KeyboardUtils.showSoftInput(input)
    }

    fun hidePanel() {
        visibility = GONE
        findInput(parent as? ViewGroup)?.let { KeyboardUtils.hideSoftInput(it) }
    }

    fun resetPanel() {
        visibility = GONE
    }

    fun closePanel() {
        panelListener?.invoke(this) ?: hidePanel()
    }

    private fun findInput(group: ViewGroup?): EditText? {
        group ?: return null
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is EditText) return child
            if (child is ViewGroup && child !== this) findInput(child)?.let { return it }
        }
        return null
    }
}
