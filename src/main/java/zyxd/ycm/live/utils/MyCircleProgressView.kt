/*
 * Draws a faint full ring, a red arc clockwise from the top for progress, and the percentage in
 * the centre. Setting progress redraws the view.
 */
package zyxd.ycm.live.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** Upload progress as a ring with the percentage in its middle (0..100). */
class MyCircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 8f }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textAlign = Paint.Align.CENTER; textSize = 36f }
    private val box = RectF()

    var progress: Int = 0
        @JvmName("updateProgress") set(value) {
            field = value.coerceIn(0, 100)
            invalidate()
        }

    /**
     * This goes through the property setter, so it also clamps and redraws.
     */
    fun setProgress(value: Int) {
        progress = value
    }

    override fun onDraw(canvas: Canvas) {
        // The radius keeps one stroke width of margin. A 100x120 view gives r = 50 - 8 = 42,
        // centred in the view.
        val r = minOf(width, height) / 2f - ring.strokeWidth
        box.set(width / 2f - r, height / 2f - r, width / 2f + r, height / 2f + r)
        ring.color = Color.parseColor("#40FFFFFF")
        canvas.drawArc(box, 0f, 360f, false, ring)
        ring.color = Color.parseColor("#FF4955")
        // The arc starts at -90 degrees (12 o'clock). At 25% it sweeps 360 * 25 / 100 = 90
        // degrees.
        canvas.drawArc(box, -90f, 360f * progress / 100, false, ring)
        // ascent is negative, so subtracting half of ascent + descent moves the baseline down
        // until the text sits centred vertically.
        canvas.drawText("$progress%", width / 2f, height / 2f - (text.ascent() + text.descent()) / 2, text)
    }
}
