/*
 * Callbacks for range changes and for the start and end of a drag, naming the thumb.
 */
package com.jaltavel.baselibrary.widget.rangeseekbar

interface RangeSeekBarListener {
    fun onRangeChanged(view: RangeSeekBar?, min: Float, max: Float, isFromUser: Boolean)
    fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean)
    fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean)
}
