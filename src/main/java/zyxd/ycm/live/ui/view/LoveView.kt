/*
 * Spawns a heart image at the touch point when the user taps twice quickly, plays a pop, rise and
 * fade animation on it, and removes it at the end. onTouchEvent detects the double tap from a
 * two-slot timestamp buffer and builds the heart view. The three helpers create linear
 * ObjectAnimators, which one AnimatorSet starts together, each with its own delay. Touch events
 * still go on to ConstraintLayout's own handling.
 */
package zyxd.ycm.live.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dravario.ku.R

import app.util.DrawableUtils

class LoveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val tiltAngles = floatArrayOf(-35.0f, -25.0f, 0.0f, 25.0f, 35.0f)
    /**
     * A sliding window of the last two event times in uptime milliseconds; index 0 is the older
     * one.
     */
    private val tapTimes = LongArray(2)
    /**
     * Loaded once and shared by every heart.
     */
    private var likeDrawable: Drawable? = DrawableUtils.getDrawable(R.mipmap.comyuai_app_ic_like)

    /**
     * The three helpers differ only in the property they animate; all use a linear interpolator,
     * so each phase moves at constant speed.
     */
    fun fadeAnimator(
        view: View,
        startAlpha: Float,
        endAlpha: Float,
        duration: Long,
        startDelay: Long
    ): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "alpha", startAlpha, endAlpha).apply {
            interpolator = LinearInterpolator()
            this.duration = duration
            this.startDelay = startDelay
        }
    }

    fun propertyAnimator(
        view: View,
        propertyName: String,
        startValue: Float,
        endValue: Float,
        duration: Long,
        startDelay: Long
    ): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, propertyName, startValue, endValue).apply {
            interpolator = LinearInterpolator()
            this.startDelay = startDelay
            this.duration = duration
        }
    }

    fun translateYAnimator(
        view: View,
        startY: Float,
        endY: Float,
        duration: Long,
        startDelay: Long
    ): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "translationY", startY, endY).apply {
            interpolator = LinearInterpolator()
            this.startDelay = startDelay
            this.duration = duration
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false

        try {
            // Two taps within 500 ms spawn a floating heart at the touch point
            System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.size - 1)
            // The shift drops the older time and the current time is appended; every event that
            // reaches this method is counted, not only ACTION_DOWN.
            tapTimes[tapTimes.size - 1] = SystemClock.uptimeMillis()

            // Example: events at 1000 and 1300 ms leave [1000, 1300], and 1000 ≥ 1300 − 500 = 800,
            // so a heart appears; a third event at 1600 also qualifies because the window slides.
            if (tapTimes[0] >= SystemClock.uptimeMillis() - 500) {
                val heartView = ImageView(context)

                // The heart is 300×300 px. The margins center it horizontally on the touch and put
                // the touch 230 px below its top edge, so most of the heart sits above the finger.
                val constraintLayoutParams = ConstraintLayout.LayoutParams(300, 300)
                constraintLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                constraintLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                constraintLayoutParams.leftMargin = (event.x - 150).toInt()
                constraintLayoutParams.topMargin = (event.y - 230).toInt()

                heartView.setImageDrawable(likeDrawable)
                heartView.layoutParams = constraintLayoutParams

                addView(heartView)

                // All the animators start together, and their delays form the timeline. From 0 to
                // 100 ms the heart shrinks from 2× to 0.9× while fading in, and from 150 to 200 ms
                // it settles to 1×. From 400 ms it fades out by 700, grows to 3× by 1100 and rises
                // 600 px by 1200.
                val animatorSet = AnimatorSet()
                animatorSet.play(propertyAnimator(heartView, "scaleX", 2.0f, 0.9f, 100L, 0L))
                    .with(propertyAnimator(heartView, "scaleY", 2.0f, 0.9f, 100L, 0L))
                    .with(fadeAnimator(heartView, 0.0f, 1.0f, 100L, 0L))
                    .with(propertyAnimator(heartView, "scaleX", 0.9f, 1.0f, 50L, 150L))
                    .with(propertyAnimator(heartView, "scaleY", 0.9f, 1.0f, 50L, 150L))
                    .with(translateYAnimator(heartView, 0.0f, -600.0f, 800L, 400L))
                    .with(fadeAnimator(heartView, 1.0f, 0.0f, 300L, 400L))
                    .with(propertyAnimator(heartView, "scaleX", 1.0f, 3.0f, 700L, 400L))
                    .with(propertyAnimator(heartView, "scaleY", 1.0f, 3.0f, 700L, 400L))

                animatorSet.start()
                // The listener is added right after start, so the heart is removed when the
                // longest phase ends at 1200 ms; removeViewInLayout detaches it without requesting
                // a new layout.
                animatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        removeViewInLayout(heartView)
                    }
                })
            }
        } catch (e: Exception) {
            // A failure while spawning the heart is only logged, and the event is still passed on
            // to super.
            e.printStackTrace()
        }

        return super.onTouchEvent(event)
    }

    val cachedViews = mutableMapOf<Int, View>()
}
