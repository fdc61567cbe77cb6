/*
 * Draws a square ring: a full background circle, plus an arc that starts at the top and runs
 * clockwise for 360 × progress / maxProgress degrees. A press on an idle view animates toward 100.
 * On completion the animation reports to the finish listener and resets; a release before the end
 * reports the progress reached and resets. The onDraw and drawFinish flags are false and true when
 * idle, and the other way round while showing or animating.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import com.jaltavel.baselibrary.R

class CircleProgressView constructor(context: Context, attrs: AttributeSet?) : View(context, attrs), View.OnTouchListener {

    private lateinit var backgroundProgressPaint: Paint

    private lateinit var progressPaint: Paint

    private var sweepAngle = 0f
    /**
     * The target in maxProgress units; the animation ramps sweepAngle toward it.
     */
    private var progress = 0f

    private lateinit var progressAnimation: ProgressAnimation
    /**
     * 0 means unset and keeps gray here and red for progressColor. An explicit color whose int
     * value is 0 also falls back to those.
     */
    private var progressBackgroundColor = 0
    private var progressColor = 0
    var onDraw: Boolean = false
    private var finishListener: OnFinishListener? = null
    private val progressRectF = RectF()

    private var progressStrokeWidth = 30f

    /**
     * This is the divisor for every angle. With float division, a value of 0 gives an infinite or
     * NaN angle rather than an exception.
     */
    private var maxProgress = 100
    private var duration = 1000 // 动画执行时间
    var drawFinish: Boolean = true

    fun getOnFinish(): OnFinishListener? {
        return finishListener
    }

    fun setOnFinish(onFinish: OnFinishListener?) {
        this.finishListener = onFinish
    }

    fun setOnFinishListener(onFinish: OnFinishListener) {
        finishListener = onFinish
    }


    private fun initPaints() {
        progressAnimation = ProgressAnimation()
        progressAnimation.setDuration(duration.toLong())
        backgroundProgressPaint = Paint()
        backgroundProgressPaint.setColor(Color.GRAY)
        if (progressBackgroundColor != 0) {
            backgroundProgressPaint.setColor(progressBackgroundColor)
        }
        backgroundProgressPaint.setStyle(Paint.Style.STROKE)
        backgroundProgressPaint.setStrokeCap(Paint.Cap.ROUND)
        backgroundProgressPaint.setAntiAlias(true)
        backgroundProgressPaint.setStrokeWidth(progressStrokeWidth)

        progressPaint = Paint()
        progressPaint.setColor(Color.RED)
        if (progressColor != 0) {
            progressPaint.setColor(progressColor)
        }
        progressPaint.setStyle(Paint.Style.STROKE)
        progressPaint.setStrokeCap(Paint.Cap.ROUND)
        progressPaint.setAntiAlias(true)
        progressPaint.setStrokeWidth(progressStrokeWidth)

        // The initial arc comes from the XML progress; for example, 25 of 100 gives 90 degrees.
        sweepAngle = 360f * progress / maxProgress
    }


    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView)
            // for animation duration
            duration = typedArray.getInteger(
                R.styleable.CircleProgressView_circle_progress_AnimationDuration,
                1000
            )
            // 获得用户设定的背景色
            progressBackgroundColor = typedArray.getColor(
                R.styleable.CircleProgressView_circle_progress_BackgroundColor,
                0
            )

            // for max progress
            maxProgress =
                typedArray.getInteger(R.styleable.CircleProgressView_circle_progress_MaxProgress, 100)

            // for progress
            progress = typedArray.getInteger(
                R.styleable.CircleProgressView_circle_progress_ProgressCurrent,
                0
            ).toFloat()
            progressColor = typedArray.getColor(
                R.styleable.CircleProgressView_circle_progress_ProgressColor,
                0
            )
            progressStrokeWidth = typedArray.getDimension(
                R.styleable.CircleProgressView_circle_progress_ProgressStrokeWidth,
                30f
            )

            typedArray.recycle()
        }
    }

    /**
     * Reports the stored target, not the angle reached, then clears the arc.
     */
    fun finishProgress() {
        if (finishListener != null) {
            finishListener!!.onProgressFinished(progress)
        }
        reset()
    }

    fun reset() {
        // showProgress marks the view busy, so the two flag writes below must follow it to leave
        // the view idle.
        showProgress(0f)
        cancelAnimation()
        onDraw = false
        drawFinish = true
    }


    fun startProgress() {
        drawFinish = false
        onDraw = true
        // Fixed at 100 whatever maxProgress is; with maxProgress 200 the run stops at a half
        // circle.
        progress = 100f
        startAnimation(progressAnimation)
    }

    /**
     * Sets the arc at once and marks the view busy, so presses start nothing until reset.
     */
    fun showProgress(progress: Float) {
        this.progress = progress
        sweepAngle = 360f * progress / maxProgress
        postInvalidate()
        drawFinish = false
        onDraw = true
    }


    fun animateToProgress(percent: Float) {
        progress = percent

        // No listener counts as true. When the check is false, the target is still stored but
        // nothing starts.
        if (finishListener?.canFinish() ?: true) {
            startAnimation(progressAnimation)
            drawFinish = false
            onDraw = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Draw the background progress
        val x = (width / 2).toFloat() // Center of the circle
        val radius = x - progressStrokeWidth

        canvas.drawCircle(x, x, radius, backgroundProgressPaint) // 画出背景

        canvas.drawArc(progressRectF, 270f, sweepAngle, false, progressPaint) // 根据进度画圆弧
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val heightSize: Int = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val widthSize: Int = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val size = widthSize.coerceAtMost(heightSize)
        setMeasuredDimension(size, size)
        progressRectF.set(
            progressStrokeWidth,
            0 + progressStrokeWidth,
            size - progressStrokeWidth,
            size - progressStrokeWidth
        )
    }

    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        when(motionEvent?.action){
            MotionEvent.ACTION_DOWN->{
                if (!onDraw && drawFinish) animateToProgress(100f)
            }
            MotionEvent.ACTION_UP->{
                if (!drawFinish) {
                    // Converts the angle back to progress units; for example, 180 degrees with max
                    // 100 reports 50. Reset then cancels the animation. After a completed run,
                    // finishProgress has already reset the view, so this branch is skipped.
                    finishListener?.onProgressFinished(sweepAngle * maxProgress / 360f)
                    reset()
                }
            }
        }
        // Consuming every event keeps ACTION_UP coming to this listener after ACTION_DOWN.
        return true
    }

    interface OnFinishListener {
        fun onProgressFinished(progress: Float)
        fun canFinish(): Boolean = true
    }

    private fun cancelAnimation() {
        progressAnimation.cancel()
    }

    /**
     * Kotlin runs init blocks and property initializers in text order. So the defaults above are
     * set before the attributes override them and before the paints are built.
     */
    init {
        readAttributes(context, attrs)
        initPaints()
    }

    fun setDuration(durationMillis: Long) {
        progressAnimation.setDuration(durationMillis)
    }

    private inner class ProgressAnimation : Animation() {

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            super.applyTransformation(interpolatedTime, t)

            if (interpolatedTime < 1.0f) {
                // A linear ramp from 0; for example, target 100 of 100 at time 0.5 gives 180
                // degrees.
                sweepAngle = interpolatedTime * progress * 360f / maxProgress
            } else {
                sweepAngle = 360f * progress / maxProgress
                // finishProgress resets through showProgress(0f), so the invalidate below draws an
                // empty arc, not the full one.
                finishProgress()
            }
            postInvalidate()
        }
    }

}
