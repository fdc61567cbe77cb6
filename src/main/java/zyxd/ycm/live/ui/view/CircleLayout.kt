/*
 * Arranges the visible children along an arc of a circle centred on the right edge at half height,
 * and turns them by animating angleOffset. startAnimation runs a ValueAnimator from 0 to 360 whose
 * updates write angleOffset and request a layout. onLayout then recomputes each visible child's
 * position, scale and alpha from its index and that offset. startAnimation,
 * updateAnimationSettings, resetScales, pause and resume all share the one animator and its repeat
 * counters, and detaching the view resets them.
 */
package zyxd.ycm.live.ui.view

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import app.util.SimpleAnimatorListener

open class CircleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Stored for subclasses; this class never invokes it, while CircleLayoutHorizontal calls it
     * from its own onLayout.
     */
    private var centerItemListener: OnCenterItemChangedListener? = null

    val onCenterItemChangedListener: OnCenterItemChangedListener?
        get() = centerItemListener

    fun setOnCenterItemChangedListener(listener: OnCenterItemChangedListener) {
        centerItemListener = listener
    }

    /**
     * Read by calculateScale: a child within zoomAngleSpan degrees of angle 0 is scaled linearly
     * from minScale up to maxScale; subclasses override these.
     */
    protected open val zoomAngleSpan = 15f
    protected open val minScale = 1f
    protected open val maxScale = 1.2f
    protected open val angleStep = 15f

    /**
     * Rotation in degrees written on each animator frame, running from 0 to 360; onLayout here
     * subtracts it, CircleLayoutHorizontal adds it.
     */
    protected var angleOffset: Float = 0f

    private val childRect = Rect()
    private var animator: ValueAnimator? = null
    private val visibleChildren = ArrayList<View>()

    private var duration: Long = 8000L
    private var repeatCount: Int = 0
    private var repeatIndex = 0
    private var animating = false

    /**
     * 更新动画时长与重复次数
     */
    fun updateAnimationSettings(newDuration: Long, newRepeatCount: Int) {
        duration = newDuration
        repeatCount = newRepeatCount
        repeatIndex = 0

        // Has no effect when no animator exists, and a later startAnimation replaces duration and
        // repeatCount with its own arguments.
        animator?.duration = duration
        // 设为无限重复，由 onAnimationRepeat 按 repeatCount 决定何时结束
        animator?.repeatCount = -1
    }

    /**
     * Computed once, on first use in onLayout, from the largest measured width or height among
     * non-GONE children at that moment; later size changes are not picked up.
     */
    private val maxChildSize: Int by lazy {
        var size = 0
        for (child in getChildren()) {
            if (child.visibility != GONE) {
                size = max(size, max(child.measuredWidth, child.measuredHeight))
            }
        }
        size
    }

    private fun calculateScale(angle: Float, baseAngle: Float = 0f): Float {
        // Folds the angle into [0, 360) before subtracting baseAngle, then takes the shorter way
        // round, so -10 becomes 350 and then a distance of 10. With the defaults, 7.5 gives 1 +
        // 0.5 × 0.2 = 1.1.
        val diff = ((angle % 360f) + 360f) % 360f - baseAngle
        val normAngle = min(abs(diff), 360f - abs(diff))

        return if (normAngle < zoomAngleSpan) {
            minScale + (1 - normAngle / zoomAngleSpan) * (maxScale - minScale)
        } else {
            minScale
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        )

        getChildren().forEach { child ->
            if (child.visibility != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // 47% of the height left after one child, but at least twice the largest child; for height
        // 1000 and children of 100 that is max(423, 200) = 423.
        val radius = max((height - maxChildSize) * 0.47f, (maxChildSize) * 2f)

        // With the centre on the right edge, angle 0 puts a child at width - radius, the left-most
        // point of the circle, and positive angles move it downwards.
        val centerX = width.toFloat()
        val centerY = height / 2f

        visibleChildren.clear()
        for (i in 0 until childCount) {
            val child = getChildAt(i)?.takeIf { it.visibility != GONE } ?: continue
            visibleChildren.add(child)
        }

        if (visibleChildren.isEmpty()) return

        // Spreads the items wider when more than five are visible: 15 becomes 18 degrees.
        val angleStep = if (visibleChildren.size > 5) this.angleStep * 1.2f else this.angleStep
        // The middle child sits at -angleOffset; five children at offset 0 get -30, -15, 0, 15 and
        // 30.
        val centerIndex = visibleChildren.size / 2

        visibleChildren.forEachIndexed { index, child ->
            val angle = ((index - centerIndex) * angleStep - angleOffset) % 360f
            val rad = (angle * Math.PI / 180).toFloat()

            val targetX = centerX - radius * cos(rad)
            val targetY = centerY + radius * sin(rad)

            val scale = calculateScale(angle)
            child.scaleX = scale
            child.scaleY = scale
            child.alpha = if (scale == 1f) 0.5f else 1f

            val halfWidth = child.measuredWidth / 2
            childRect.set(
                (targetX - halfWidth).toInt(),
                (targetY - halfWidth).toInt(),
                (targetX + halfWidth).toInt(),
                (targetY + halfWidth).toInt()
            )
            child.layout(childRect.left, childRect.top, childRect.right, childRect.bottom)
        }
    }

    /**
     * 获取全部子 View
     */
    private fun getChildren(): List<View> {
        val count = childCount
        val list = ArrayList<View>(count)
        for (i in 0 until count) {
            list.add(getChildAt(i))
        }
        return list
    }

    /**
     * 启动旋转动画
     */
    fun startAnimation(
        duration: Long = 8000L,
        repeatCount: Int = 0,
        mInterpolator: TimeInterpolator = LinearInterpolator(),
        onEnd: (() -> Unit)? = null
    ) {
        // Cancels and drops any previous animator first, so only one writes angleOffset.
        resetScales()
        animating = true
        this.duration = duration
        this.repeatCount = repeatCount
        repeatIndex = 0

        val anim = ValueAnimator.ofFloat(0f, 360f)
        anim.duration = this.duration
        anim.interpolator = mInterpolator
        anim.repeatCount = this.repeatCount
        anim.addUpdateListener { animation ->
            angleOffset = animation.animatedValue as Float
            requestLayout()
        }

        anim.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                animating = false
                onEnd?.invoke()
            }

            override fun onAnimationRepeat(animation: Animator) {
                // With a finite repeatCount, cancel after that many repeats; cancelling also ends
                // the animator, so onAnimationEnd clears animating and runs onEnd.
                if (this@CircleLayout.repeatCount != ValueAnimator.INFINITE) {
                    repeatIndex++
                    if (repeatIndex >= this@CircleLayout.repeatCount) {
                        animation.cancel()
                    }
                }
            }
        })

        animator = anim
        anim.start()
    }

    /**
     * 停止动画并重置所有子 View 的缩放
     */
    fun resetScales() {
        // Cancelling a running animator fires its onAnimationEnd, so the onEnd passed to that
        // earlier start runs here too.
        animator?.cancel()
        animator = null
        getChildren().forEach { child ->
            child.scaleX = 1f
            child.scaleY = 1f
        }
        animating = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resetScales()
    }

    /**
     * 暂停动画
     */
    fun pauseAnimation() { animator?.pause() }
    /**
     * 恢复动画
     */
    fun resumeAnimation() { animator?.resume() }

    interface OnCenterItemChangedListener {
        fun onCenterItemChanged(view: View, position: Int)
    }
}
