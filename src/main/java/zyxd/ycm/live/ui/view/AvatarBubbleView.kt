/*
 * Plays an endless avatar animation: a central image from the inflated layout plus small image
 * views placed at the edges and corners. Each image loops through shrink-and-fade-out, a fresh
 * random image, then grow-and-fade-in. init reads the XML attributes once into configs, one entry
 * for each position whose size attribute is positive. start2 starts the central loop and schedules
 * one bubble per config, keeping each pending start in scheduler. Becoming visible calls start2;
 * hiding or detaching calls clearBubbles, which cancels the loops and pending starts and removes
 * the bubbles.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import app.option.ViewUtils
import app.option.loadImage
import app.util.AvatarSource
import app.util.LogUtil
import com.dravario.ku.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import zyxd.ycm.live.R.styleable

class AvatarBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        const val STYLE_LIGHT = 1 shl 0

        /**
         * Position codes stored in BubbleConfig.position and matched in computePosition; init
         * creates at most one config for each of the six.
         */
        const val GRAVITY_TOP = 0
        const val GRAVITY_BOTTOM = 1
        const val GRAVITY_TOP_LEFT = 2
        const val GRAVITY_TOP_RIGHT = 3
        const val GRAVITY_BOTTOM_LEFT = 4
        const val GRAVITY_BOTTOM_RIGHT = 5
    }

    private var style = STYLE_LIGHT

    /**
     * Holds the delayed start of each bubble so clearBubbles can drop any that have not run yet.
     * It is cleared rather than disposed, so a later start2 can add to it again.
     */
    private val scheduler = CompositeDisposable()
    /**
     * Only the bubbles added by the delayed tasks; clearBubbles cancels and removes exactly these
     * and leaves the inflated layout's own children in place.
     */
    private val bubbleViews: ArrayList<ImageView> = ArrayList()
    private val configs: MutableList<BubbleConfig> = mutableListOf()

    /**
     * Size and offsets are kept in dp and turned back into pixels with ViewUtils.dp when a bubble
     * is built and placed.
     */
    private data class BubbleConfig(val position: Int, val sizeDp: Int, val offsetXDp: Float, val offsetYDp: Float)

    init {
        View.inflate(context, R.layout.comyuai_avatar_bubble_view, this)
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, styleable.AvatarBubbleView)
            addConfig(array, GRAVITY_TOP, styleable.AvatarBubbleView_gravityTopSize, styleable.AvatarBubbleView_gravityTopOffsetX, styleable.AvatarBubbleView_gravityTopOffsetY)
            addConfig(array, GRAVITY_BOTTOM, styleable.AvatarBubbleView_gravityBottomSize, styleable.AvatarBubbleView_gravityBottomOffsetX, styleable.AvatarBubbleView_gravityBottomOffsetY)
            addConfig(array, GRAVITY_TOP_LEFT, styleable.AvatarBubbleView_gravityTopLeftSize, styleable.AvatarBubbleView_gravityTopLeftOffsetX, styleable.AvatarBubbleView_gravityTopLeftOffsetY)
            addConfig(array, GRAVITY_TOP_RIGHT, styleable.AvatarBubbleView_gravityTopRightSize, styleable.AvatarBubbleView_gravityTopRightOffsetX, styleable.AvatarBubbleView_gravityTopRightOffsetY)
            addConfig(array, GRAVITY_BOTTOM_LEFT, styleable.AvatarBubbleView_gravityBottomLeftSize, styleable.AvatarBubbleView_gravityBottomLeftOffsetX, styleable.AvatarBubbleView_gravityBottomLeftOffsetY)
            addConfig(
                array,
                GRAVITY_BOTTOM_RIGHT,
                styleable.AvatarBubbleView_gravityBottomRightSize,
                styleable.AvatarBubbleView_gravityBottomRightOffsetX,
                styleable.AvatarBubbleView_gravityBottomRightOffsetY
            )
            array.recycle()
        }
    }

    private fun addConfig(array: TypedArray, position: Int, sizeIndex: Int, offsetXIndex: Int, offsetYIndex: Int) {
        // The default of -1 together with the size > 0 test skips any position whose size
        // attribute is missing or zero, so its offsets are never read.
        val size = array.getDimensionPixelSize(sizeIndex, -1)
        if (size > 0) {
            val offsetX = array.getDimension(offsetXIndex, 0f)
            val offsetY = array.getDimension(offsetYIndex, 0f)
            // Offsets are truncated to whole pixels by toInt before the dp conversion, so
            // fractional dimensions are dropped.
            configs.add(BubbleConfig(position, ViewUtils.px2dp(size), ViewUtils.px2dp(offsetX.toInt()).toFloat(), ViewUtils.px2dp(offsetY.toInt()).toFloat()))
        }
    }

    private fun createBubble(url: String, config: BubbleConfig): ImageView {
        val imageView = ImageView(context)

        imageView.loadImage(
            source = url,
            radius = ViewUtils.dpF(2),
            placeholder = -1
        )

        val bubbleSizeDp = ViewUtils.dp(config.sizeDp)
        val layoutParams = LayoutParams(bubbleSizeDp, bubbleSizeDp)
        imageView.layoutParams = layoutParams
        // The bubble starts invisible, and animateOut's first phase only shrinks it. It first
        // shows when that phase's end action fades it in with a new random image.
        imageView.alpha = 0f
        ViewCompat.setElevation(imageView, 1f)
        addView(imageView)

        // Placement reads the view's current width and height, so it relies on the view having
        // been laid out by the time this delayed task runs.
        val position = computePosition(config)
        imageView.x = position.first
        imageView.y = position.second

        return imageView
    }

    private fun computePosition(config: BubbleConfig): Pair<Float, Float> {
        // Half the width, shadowing the property; the branches use this.width for the full width.
        // Example: a 300 by 300 px view with a 40 px bubble puts TOP at (130, 0), BOTTOM at (130,
        // 260) and TOP_RIGHT at (260, 0), before offsets are added; bubbleSizeHalf minus itself is
        // 0, so every top position sits on the top edge.
        val width = width / 2f
        val bubbleSize = ViewUtils.dp(config.sizeDp).toFloat()
        val bubbleSizeHalf = bubbleSize / 2
        val x: Float
        val y: Float
        when (config.position) {
            GRAVITY_TOP -> {
                x = width - bubbleSizeHalf
                y = bubbleSizeHalf - bubbleSizeHalf
            }

            GRAVITY_BOTTOM -> {
                x = width - bubbleSizeHalf
                y = height - bubbleSize
            }

            GRAVITY_TOP_LEFT -> {
                x = 0f
                y = bubbleSizeHalf - bubbleSizeHalf
            }

            GRAVITY_TOP_RIGHT -> {
                x = this.width - bubbleSize
                y = bubbleSizeHalf - bubbleSizeHalf
            }

            GRAVITY_BOTTOM_LEFT -> {
                x = 0f
                y = height - bubbleSize
            }

            GRAVITY_BOTTOM_RIGHT -> {
                x = this.width - bubbleSize
                y = height - bubbleSize
            }

            else -> {
                x = 0f
                y = 0f
            }
        }

        val offsetX = ViewUtils.dp(config.offsetXDp.toInt())
        val offsetY = ViewUtils.dp(config.offsetYDp.toInt())

        return Pair(x + offsetX, y + offsetY)
    }

    private fun animateOut(
        imageView: ImageView,
        durationMillis: Long
    ) {
        imageView.animate()
            .scaleX(0.8f)
            .scaleY(0.8f)
            .alpha(0f)
            .setDuration(durationMillis)
            .withEndAction {
                // The tag starts at 0 and reaches 1 on every pass, so the test holds each time.
                // Each cycle therefore resets the tag, loads a new random image and takes twice
                // durationMillis, which is 3000 ms for the 1500 used by start2.
                imageView.tag = imageView.tag as Int + 1
                if (imageView.tag as Int >= 1) {
                    imageView.tag = 0
                    imageView.loadImage(
                        source = AvatarSource.randomUrl(),
                        radius = ViewUtils.dpF(2),
                        placeholder = -1
                    )
                }
                imageView.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .setDuration(durationMillis)
                    .withEndAction {
                        // Restarting from the end action keeps the loop running until the
                        // animation is cancelled, because withEndAction runnables do not run when
                        // an animation is cancelled.
                        animateOut(imageView, durationMillis)
                    }
                    .start()
            }
            .start()
    }

    fun start2() {
        // With no configs nothing starts, the central avatar included.
        if (configs.isEmpty()) return

        findViewById<ImageView>(zyxd.ycm.live.R.id.avatarIv).loadImage(
            source = AvatarSource.randomUrl(),
            radius = ViewUtils.dpF(2),
            placeholder = -1
        )
        // The tag is set before animateOut because its end action casts the tag to Int.
        findViewById<ImageView>(zyxd.ycm.live.R.id.avatarIv).tag = 0
        animateOut(findViewById(zyxd.ycm.live.R.id.avatarIv), 1500)

        // Each bubble picks a URL with random(), so two bubbles may show the same one; the image
        // is replaced after the first out phase in any case.
        val points = AvatarSource.randomUrls(configs.size)
        configs.forEachIndexed { index, config ->
            // 按序号错开启动
            scheduleTask(app.option.postDelayed(index * 500L) {
                val bubble = createBubble(points.random(), config)
                bubbleViews.add(bubble)
                bubble.tag = 0
                animateOut(bubble, 1500)
            })
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearBubbles()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        LogUtil.debug("AvatarBubbleView", "onVisibilityChanged: $visibility")
        // changedView may be this view or an ancestor; any value other than VISIBLE, such as
        // INVISIBLE or GONE, tears everything down.
        if (visibility == VISIBLE) {
            start2()
        } else {
            clearBubbles()
        }
    }

    // Stops every loop, the central avatar included, removes the bubbles and drops pending starts.
    private fun clearBubbles() {
        findViewById<ImageView>(zyxd.ycm.live.R.id.avatarIv)?.animate()?.cancel()
        bubbleViews.forEach {
            it.animate().cancel()
            removeView(it)
        }
        bubbleViews.clear()
        // 移除调度任务
        scheduler.clear()
    }

    // 计划任务
    private fun scheduleTask(disposable: Disposable) {
        scheduler.add(disposable)
    }
}
