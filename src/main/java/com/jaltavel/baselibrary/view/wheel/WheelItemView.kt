/*
 * Shows the labels of WheelItem entries in a platform NumberPicker and reports the chosen index to
 * a single listener. The report comes both when the user scrolls and when selectIndex asks for it.
 */
package com.jaltavel.baselibrary.view.wheel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.NumberPicker

/** An entry a wheel can show. */
interface WheelItem {
    fun getLabel(): String?
}

/** A vertical wheel of labels (over the platform NumberPicker) that reports the selected index. */
class WheelItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val picker = NumberPicker(context)
    private var listener: ((Int) -> Unit)? = null

    init {
        // Keeps focus from reaching the picker's text field, so labels cannot be edited by typing.
        picker.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        picker.wrapSelectorWheel = false
        picker.setOnValueChangedListener { _, _, value -> listener?.invoke(value) }
        addView(picker, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setItems(items: Array<out WheelItem>) {
        // A null label shows as empty text, and an empty array still yields one blank entry, so
        // maxValue never drops below minValue.
        val labels = items.map { it.getLabel() ?: "" }.ifEmpty { listOf("") }
        // Cleared first so the old label array is never paired with the new range.
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = labels.size - 1
        picker.displayedValues = labels.toTypedArray()
    }

    fun getSelectedIndex(): Int = picker.value

    fun setSelectedIndex(index: Int) {
        // Setting the value from code does not fire the change listener.
        picker.value = index
    }

    fun selectIndex(index: Int, notify: Boolean) {
        picker.value = index
        if (notify) listener?.invoke(picker.value)
    }

    fun setOnSelectedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }
}
