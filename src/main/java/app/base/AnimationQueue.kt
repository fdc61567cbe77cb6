/*
 * Shows queued items one at a time as banners that slide in over whichever activity is on top,
 * hold for a few seconds, then slide out. Callers put items into getQueue() and call showNext,
 * which under a lock takes the head item only when not busy, marks busy, captures the top activity
 * weakly and hands the item to the subclass's onShow. enterAnimate slides a view in and schedules
 * dismissView, which slides it out, removes it from rootGroup, then clears busy and calls showNext
 * again, so items chain without overlapping. release drops pending items and the activity
 * reference.
 */
package app.base

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.lifecycle.bindAnimator
import app.option.ViewUtils
import app.option.postDelayed
import app.util.ScreenUtils
import app.util.CommonUtil
import app.util.DrawableUtils
import app.util.SimpleAnimatorListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue

abstract class AnimationQueue<T> {

    private var activityRef: WeakReference<Activity>? = null
    private val queue = LinkedBlockingQueue<T>()
    /**
     * Milliseconds used for both the slide-in and the slide-out, and also as the gap before the
     * next item starts.
     */
    private val duration = 1000L
    /**
     * Seconds a banner stays fully shown; enterAnimate multiplies it by 1000, so the default 5
     * holds a view for 5000 ms after its 1000 ms entry.
     */
    private var delaySeconds = 5
    /**
     * One shared instance for every banner; initWindow sets its gravity to TOP each time an item
     * is shown.
     */
    private val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    )
    /**
     * True from the moment showNext takes an item until dismissView's delayed callback clears it,
     * so only one banner is on screen at a time.
     */
    private var busy = false
    private val lock = Any()
    /**
     * Runs for each item, so banners attach to whatever activity is on top at that moment, not the
     * one seen when the queue started.
     */
    private fun initWindow() {
        val activity = ActivityUtils.getTopActivity()
        activityRef = WeakReference(activity)
        layoutParams.gravity = Gravity.TOP
    }

    abstract fun onShow(item: T)

    // Slides the view out to the left, then shows the next queued item
    private fun dismissView(view: View?) {
        view?.clearAnimation()
        val activity = getActivity()
        // With no activity left there is nothing to animate, so the slide-out is skipped and the
        // next item is tried at once.
        if (activity == null) {
            setBusy(false)
            showNext()
            return
        }
        val animator = ObjectAnimator.ofFloat(
            view,
            "TranslationX",
            *floatArrayOf(0f, -ScreenUtils.getScreenWidth().toFloat())
        )
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animator)
        animatorSet.duration = duration
        animatorSet.start()

        animatorSet.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                rootGroup?.removeView(view)
                view?.clearAnimation()
            }
        })
        bindAnimator(animatorSet, activity)
        // busy is cleared after the same duration as the slide-out, then the next item starts.
        // Not bound to an activity: the queue must go on when the screen is closed.
        postDelayed(duration) {
            setBusy(false)
            showNext()
        }
    }

    // Slides the view in from the right, then dismisses it after delaySeconds
    fun enterAnimate(view: View?, index: Int = 80) {
        // Without an activity the view is neither animated nor scheduled for dismissal.
        val activity = getActivity() ?: return
        val startY = CommonUtil.getStatusBarHeight().toFloat()
        // Example: a 72 px status bar and the default 80 dp at density 3 give endY = 72 + 240 =
        // 312 px.
        val endY = startY + ViewUtils.dpToPx(index)
        // Start and end are the same, so this only pins the vertical position for the whole
        // animation while X and alpha change.
        val animator = ObjectAnimator.ofFloat(view, "TranslationY", endY, endY)
        val startX = ScreenUtils.getScreenWidth().toFloat()
        val endX = 0f
        val dragAnim = ObjectAnimator.ofFloat(view, "TranslationX", startX, endX)
        val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animator, dragAnim, alphaAnim)
        animatorSet.duration = duration
        animatorSet.start()
        bindAnimator(animatorSet, activity)
        // With the defaults this is 1000 + 5 * 1000 = 6000 ms from the start of the entry to the
        // start of the exit.
        val time = duration + delaySeconds * 1000
        LogUtils.d(">>>>>>>>>startEntryAnimator$time")
        postDelayed(time) {
            dismissView(view)
        }
    }

    fun getActivity(): Activity? {
        return activityRef?.get()
    }

    /**
     * Looked up again on every access from the activity currently held in activityRef.
     */
    val rootGroup: ViewGroup?
        get() {
            val activity = getActivity()
            return DrawableUtils.getContentGroup(activity)
        }

    fun release() {
        queue.clear()
        activityRef?.clear()
        activityRef = null
    }

    fun getQueue(): LinkedBlockingQueue<T> {
        return queue
    }

    fun getLayoutParams(): FrameLayout.LayoutParams {
        return layoutParams
    }

    fun setBusy(busy: Boolean) {
        this.busy = busy
    }

    fun setDelaySeconds(delaySeconds: Int) {
        this.delaySeconds = delaySeconds
    }

    fun showNext() {
        synchronized(lock) {
            if (busy) return
            if (queue.size >= 1) {
                // The size check above keeps take() from blocking, since take() waits on an empty
                // queue.
                val take = queue.take() ?: return
                busy = true
                initWindow()
                onShow(take)
            }
        }
    }
}
