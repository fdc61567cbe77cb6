/*
 * Draws a circular progress ring. setTotalProgress and setProgress store their values and request
 * a redraw, and onDraw sweeps an arc in proportion to progress over total.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class RecordProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var total = 60
    private var progress = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6f
        color = 0xFFFF5A8B.toInt()
    }
    private val rect = RectF()

    fun setTotalProgress(total: Int) {
        // A total of zero or less becomes 1, so the division in onDraw never divides by zero.
        this.total = if (total > 0) total else 1
        invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress.coerceIn(0, total)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = paint.strokeWidth / 2
        rect.set(half, half, width - half, height - half)
        // The arc starts at twelve o'clock and sweeps clockwise; with total 60 and progress 15 the
        // sweep is 360 * 15 / 60 = 90 degrees.
        canvas.drawArc(rect, -90f, 360f * progress / total, false, paint)
    }
}
