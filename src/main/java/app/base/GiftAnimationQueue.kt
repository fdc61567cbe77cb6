/*
 * Shows incoming gift messages as animated banners on the top activity's root view, with at most
 * four on screen at once. enqueue stores a message and starts tryShowNext only when no banner is
 * visible; tryShowNext then pulls one message every 200 ms through dequeueAndShow until four
 * banners are active or the queue is empty. display switches to the main thread, resolves the
 * container again and builds the banner in showGift, which registers it in activeViews and starts
 * its entry. Each banner schedules its own exit, and the end of that exit untracks it and checks
 * the queue again.
 */
package app.base

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.option.ViewUtils
import app.option.loadCircleImage
import app.option.loadImage
import app.option.postDelayed
import app.option.postOnMainThread
import app.util.ScreenUtils
import app.util.DrawableUtils
import app.util.LogUtil
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.widget.StrokeTextView
import zyxd.fish.chat.R
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue

class GiftAnimationQueue {

    /**
     * Messages wait here for a free slot; LinkedBlockingQueue lets put and take be called from any
     * thread.
     */
    private val pendingQueue = LinkedBlockingQueue<GiftMsg>()
    /**
     * Banners on screen, from showGift until their exit animation ends; the size sets both the
     * four-slot limit and each new banner's vertical offset.
     */
    private val activeViews = CopyOnWriteArrayList<View>()
    private val maxVisible: Int = 4
    private var containerView: ViewGroup? = null
    /**
     * Shared by the banner entry, the gift icon slide and the banner exit.
     */
    private val durationMs: Long = 500L
    /**
     * Measured from the start of a banner's entry to the start of its exit.
     */
    private val delayMs: Long = 5000L

    @Synchronized
    fun enqueue(gift: GiftMsg) {
        pendingQueue.put(gift)
        checkPending()
    }

    private fun checkPending() {
        // A new burst starts only when the screen is empty, so a message enqueued while any banner
        // is visible waits until the last one finishes its exit and calls this again.
        if (activeViews.isEmpty() && pendingQueue.isNotEmpty()) {
            tryShowNext()
        }
    }

    @Synchronized
    fun dequeueAndShow() {
        // enqueue and this method share the instance lock and take is called only here, so after
        // the non-empty check take returns at once.
        if (activeViews.size < maxVisible && pendingQueue.isNotEmpty()) {
            val gift = pendingQueue.take()
            display(gift)
        }
    }

    // Keeps dequeuing every 200 ms while there is room for another item
    private fun tryShowNext() {
        if (activeViews.size < maxVisible) {
            if (pendingQueue.isNotEmpty()) {
                dequeueAndShow()
                postDelayed(200) {
                    tryShowNext()
                }
            }
        }
    }

    private fun attachContainer() {
        val activity = ActivityUtils.getTopActivity()
        if (activity != null) {
            // Resolved again on every display so banners follow whichever activity is on top; a
            // root that is not a ViewGroup sets this to null, and a missing activity keeps the
            // previous container.
            containerView = DrawableUtils.getRootView(activity) as? ViewGroup
        }
    }

    @Synchronized
    fun display(gift: GiftMsg) {
        // 显示礼物动画
        postOnMainThread {
            // The container must be resolved before showGift adds the banner to it.
            attachContainer()
            showGift(gift)
        }
    }

    @SuppressLint("InflateParams")
    private fun showGift(msg: GiftMsg) {
        val topActivity = ActivityUtils.getTopActivity() ?: return
        // With a null parent the layout root's params are not resolved here; the view gets its
        // params when addView attaches it.
        val itemView = topActivity.layoutInflater.inflate(R.layout.comyuai_chat_layout_animation_gift, null)

        val avatarIv = itemView.findViewById<ImageView>(R.id.avatarIv)
        val giftIv = itemView.findViewById<ImageView>(R.id.giftIv)
        val giftNameTv = itemView.findViewById<TextView>(R.id.giftNameTv)
        val giftCountTv = itemView.findViewById<StrokeTextView>(R.id.giftCountTv)
        val nicknameTv = itemView.findViewById<TextView>(R.id.nicknameTv)

        ViewUtils.setText(nicknameTv, msg.senderName)
        ViewUtils.setText(giftNameTv, msg.giftName)
        DrawableUtils.setFont(giftCountTv, "PoppinsLatin-ExtraBoldItalic.otf")
        animateCount(giftCountTv, msg.giftNum)

        avatarIv.loadCircleImage(msg.senderLog, 0, ViewUtils.dp(1), Color.WHITE) // 头像
        giftIv.loadImage(msg.iconUrl(), placeholder = 0)

        containerView?.addView(itemView)
        // Must come before animateIn, which reads activeViews.size to choose the banner's row.
        addActiveView(itemView)

        animateIn(itemView, giftIv)
    }

    private fun animateCount(view: TextView?, count: Int) {
        if (view == null) return
        // Counts of one or less are written directly, with no counting or pulse.
        if (count <= 1) {
            ViewUtils.setText(view, "x$count")
            return
        }

        // For giftNum 10 the text steps linearly from x0 to x10 over one second, and the pulse
        // runs when the count ends.
        val animator = ValueAnimator.ofInt(0, count)
        animator.setDuration(1000)
        animator.addUpdateListener {
            updateCountText(view, it)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                pulseText(view)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animator.interpolator = LinearInterpolator()
        animator.start()
    }

    // 更新数字动画
    private fun updateCountText(view: TextView, valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Int
        ViewUtils.setText(view, "x$value")
    }

    // 放大缩小动画
    private fun pulseText(view: TextView?) {
        if (view == null) return
        // The four scale keyframes are spread evenly over the 1000 ms, so the text shrinks from
        // 3.5x, bounces to 1.5x and settles at normal size.
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 3.5f, 1.0f, 1.5f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 3.5f, 1.0f, 1.5f, 1.0f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.setDuration(1000)
        animatorSet.start()
    }

    private fun addActiveView(view: View?) {
        if (view == null) return
        activeViews.add(view)
    }

    // 动画进入 + 淡入 + 动画退出
    private fun animateIn(view: View, giftIv: ImageView) {

        val activeViewsSize = activeViews.size
        LogUtil.d(">>>>>>>>>>>size:$activeViewsSize")

        // Uses the count after this banner was added: the first banner sits at 85 + 60 = 145 dp,
        // the second at 205 dp and the fourth at 325 dp.
        val startY = ViewUtils.dpF(85) + ViewUtils.dpF(60) * (activeViewsSize)
        // Equal start and end values hold the banner at its row while it slides in.
        val anim1 = ObjectAnimator.ofFloat(view, "TranslationY", startY, startY)
        // The banner enters from one full screen width to the left while fading in.
        val anim2 = ObjectAnimator.ofFloat(view, "TranslationX", -ScreenUtils.getScreenWidth().toFloat(), 0f)
        val anim3 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(anim1, anim2, anim3)
        animatorSet.setDuration(durationMs)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // 已显示
                slideInGiftImage(giftIv)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animatorSet.start()
        // Counted from the entry start, so after the 500 ms entry the banner stays fully shown for
        // about 4.5 s; startY is passed so the exit begins at the same row.
        postDelayed(delayMs) {
            removeWithAnimation(view, startY)
        }
    }

    private fun slideInGiftImage(giftIv: ImageView?) {
        if (giftIv == null) return
        ViewUtils.show(giftIv)
        // The icon slides in 200 dp from the left only after the banner has settled.
        ObjectAnimator.ofFloat(giftIv, "TranslationX", -ViewUtils.dpF(200f), 0f)
            .setDuration(durationMs).start()
    }

    private fun removeWithAnimation(view: View, startY: Float) {
        // Views no longer tracked in activeViews are not animated out again.
        if (!activeViews.contains(view)) return
        view.clearAnimation()
        // The banner rises 56 dp while fading out, for example from 145 dp to 89 dp.
        val translateAnim = ObjectAnimator.ofFloat(view, "TranslationY", startY, startY - ViewUtils.dp(56f))
        val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(translateAnim, alphaAnim)
        animatorSet.setDuration(durationMs)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                (view.parent as? ViewGroup)?.removeView(view)
                view.clearAnimation()
                // Untracking before checkPending is what lets the queue restart, which happens
                // only if this was the last banner on screen.
                activeViews.remove(view)
                LogUtil.d(">>>>>>>>>>>remove:${activeViews.size}")
                checkPending()
            }

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animatorSet.start()

    }
}
