/*
 * Fills a rectangle from the left to progress/100 of the width. It animates from the shown value
 * up to each new target over 200 ms and hides once the animated value reaches 100.
 */
package com.jaltavel.baselibrary.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Thin page-load bar that glides to each new progress (0..100) and hides once full. */
class SmoothProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF7AA2") }
    private var shown = 0f
    private var animator: ValueAnimator? = null

    fun setProgress(progress: Float) {
        val target = progress.coerceIn(0f, 100f)
        // Cancels a running glide so its updates cannot overwrite the new value.
        animator?.cancel()
        // Moving backwards, e.g. from 80 to 10, skips the animation: the bar jumps to 10 and is
        // shown again if it had hidden.
        if (target < shown) {
            shown = target
            visibility = VISIBLE
            invalidate()
            return
        }
        visibility = VISIBLE
        animator = ValueAnimator.ofFloat(shown, target).setDuration(200).apply {
            addUpdateListener {
                shown = it.animatedValue as Float
                if (shown >= 100f) visibility = GONE
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width * shown / 100f, height.toFloat(), paint)
    }
}
