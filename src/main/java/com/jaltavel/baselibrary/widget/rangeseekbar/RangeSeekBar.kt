/*
 * Draws a track in one colour, the span between the two thumbs in the main colour, and the thumbs;
 * a touch drags whichever thumb is nearer. xOf and valueOf convert between values and x, inset by
 * the thumb radius so an end thumb stays whole. setRange and drags both keep states[0] at or below
 * states[1]. The listener gets start, each change (isFromUser true for drags, false for setRange)
 * and stop.
 */
package com.jaltavel.baselibrary.widget.rangeseekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.option.ViewUtils
import com.dravario.ku.R

/** Two-thumb seek bar over [minValue, maxValue] (ages 18 - 60 by default). */
class RangeSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    class SeekBarState(var value: Float)

    private val minValue = 18f
    private val maxValue = 60f
    private val states = arrayOf(SeekBarState(minValue), SeekBarState(maxValue))
    private val radius = ViewUtils.dp(10).toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var listener: RangeSeekBarListener? = null
    /**
     * Index of the thumb being dragged, or -1 when none is.
     */
    private var dragging = -1

    /**
     * The live array is returned, so changing its values changes what is drawn.
     */
    fun getRangeSeekBarState(): Array<SeekBarState> = states

    fun setOnRangeChangedListener(l: RangeSeekBarListener?) {
        listener = l
    }

    fun setRange(min: Float, max: Float) {
        states[0].value = min.coerceIn(minValue, maxValue)
        states[1].value = max.coerceIn(states[0].value, maxValue)
        invalidate()
        listener?.onRangeChanged(this, states[0].value, states[1].value, false)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize((radius * 3).toInt(), heightMeasureSpec))
    }

    /**
     * E.g. width 200, radius 20: value 39 maps to 20 + 160 × 21 / 42 = 100, the centre.
     */
    private fun xOf(value: Float) = radius + (width - 2 * radius) * (value - minValue) / (maxValue - minValue)

    private fun valueOf(x: Float) = (minValue + (x - radius) / (width - 2 * radius) * (maxValue - minValue)).coerceIn(minValue, maxValue)

    override fun onDraw(canvas: Canvas) {
        val cy = height / 2f
        paint.strokeWidth = ViewUtils.dp(3).toFloat()
        paint.color = ViewUtils.getColor(R.color.color_9C9C9C)
        canvas.drawLine(radius, cy, width - radius, cy, paint)
        paint.color = ViewUtils.getColor(R.color.main_color)
        canvas.drawLine(xOf(states[0].value), cy, xOf(states[1].value), cy, paint)
        states.forEach { canvas.drawCircle(xOf(it.value), cy, radius, paint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Overlapping thumbs give no nearer one, so the upper is taken unless both sit at
                // maxValue, where only the lower can move.
                dragging = if (states[0].value == states[1].value) (if (states[1].value >= maxValue) 0 else 1)
                    else if (Math.abs(event.x - xOf(states[0].value)) <= Math.abs(event.x - xOf(states[1].value))) 0 else 1
                listener?.onStartTrackingTouch(this, dragging == 0)
            }
            MotionEvent.ACTION_MOVE -> if (dragging >= 0) {
                val v = valueOf(event.x)
                // Each thumb stops at the other, so they never cross.
                states[dragging].value = if (dragging == 0) minOf(v, states[1].value) else maxOf(v, states[0].value)
                invalidate()
                listener?.onRangeChanged(this, states[0].value, states[1].value, true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging >= 0) {
                listener?.onStopTrackingTouch(this, dragging == 0)
                dragging = -1
            }
        }
        return true
    }
}
