/*
 * Runs a stream of tag views across five horizontal rows. setData copies the items into a queue
 * and starts a background thread. That thread hands one queued item to the main thread every 1.3 s
 * and refills the queue from the full list whenever it runs out, so the items loop. Each tag
 * slides from the right edge to 150 dp past the left edge over 15 s on a randomly picked row, then
 * removes itself, and a tap reports its id through PaperPickListener. The worker reads items while
 * UI calls change it, and queueItems and removeById lock it. clearAll interrupts and drops the
 * thread, and setData calls it first, so a new call replaces the previous worker.
 */
package zyxd.ycm.live.ui.cydevex

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.CydevexMainDataOv
import com.jaltavel.baselibrary.widget.round.RoundTextView
import cydevex.TagStyles as TagFormatter
import app.option.ViewUtil
import app.option.loadImage as loadAvatar
import app.option.postOnMainThread
import app.util.AppConfig
import app.util.CommonUtil
import app.util.LogUtil
import java.util.Random
import java.util.concurrent.LinkedBlockingQueue

class CydevexPanel : FrameLayout {
    /**
     * Full set of items; the worker copies it into pendingItems each time the queue empties.
     */
    private val items = ArrayList<CydevexMainDataOv>()
    /**
     * Thread-safe queue between the worker, which takes from it, and the UI calls that clear or
     * fill it.
     */
    private var pendingItems: LinkedBlockingQueue<CydevexMainDataOv> = LinkedBlockingQueue()
    /**
     * One layout params object shared by every tag: content width, 40 dp high.
     */
    private val childParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtil.dp(40))
    private var inflater: LayoutInflater? = null
    private var slot = 0;
    private var viewWidth = 0f
    /**
     * A fifth of the measured height; row n sits n times this below the top. For example, 500 px
     * gives 100 px rows, with row 3 at 300 px.
     */
    private var rowHeight = 0;

    private var listener: PaperPickListener? = null
    private var worker: Thread? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflater = LayoutInflater.from(context);
    }

    @SuppressLint("InflateParams")
    fun addTagView(item: CydevexMainDataOv) {
        try {
            // Rows alternate between even and odd, and a row is not reused right after itself
            val position = getPosition()
            // getPosition draws uniformly from 0 to 4. A rejected draw recurses for another, so
            // placing one tag can take several tries.
            val even: Boolean = position % 2 == 0;
            // Example: on the first call lastRowEven is false, so only rows 0, 2 or 4 are
            // accepted, and the next tag must then go in row 1 or 3.
            if (even == lastRowEven) {
                addTagView(item)
                return
            }
            // A true lastRowEven means this row is odd, so odd rows are tracked in lastLeftRow and
            // even rows in lastRightRow.
            if (lastRowEven) {
                if (position == lastLeftRow) {
                    addTagView(item)
                    return
                }
                lastLeftRow = position;
            } else {
                if (position == lastRightRow) {
                    addTagView(item)
                    return
                }
                lastRightRow = position;
            }
            lastRowEven = even;

            LogUtil.print(">>>>>>>addTagView" + position);
            val r = (position * rowHeight).toFloat()
            // Inflated without a parent; childParams sets its size when it is added below.
            val child = inflater?.inflate(R.layout.comyuai_layout_cydevex_item, null) ?: return
            child.tag = item
            child.setOnClickListener { v: View? -> listener?.onPick(item.id) }
            // The start and end values are the same, so the tag stays on its row while only X
            // moves.
            val animator1 =
                ObjectAnimator.ofFloat(child, "TranslationY", r, r)
            // Starts at the panel's measured width, just past the right edge, and ends 150 dp past
            // the left edge.
            val animator2 = ObjectAnimator.ofFloat(
                child,
                "TranslationX",
                viewWidth,
                -ViewUtil.dpF(150f)
            )
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(animator1, animator2)
            animatorSet.duration = 15000;
            animatorSet.interpolator = LinearInterpolator()
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // The tag removes itself after its 15 s pass, so finished tags do not pile up.
                    removeView(child);
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            // Started before the view is added; the set is also handed to the host activity when
            // the context is a CydevexActivity.
            animatorSet.start()
            (context as? CydevexActivity)?.addAnimator(animatorSet)

            val avatarIv: ImageView = child.findViewById(R.id.avatarIv);
            val txtTv: RoundTextView = child.findViewById(R.id.txtTv);

            avatarIv.loadAvatar(CommonUtil.imageUrl(item.icon), AppConfig.avatarPlaceholder())
            txtTv.getDelegate().setBackgroundColor(TagFormatter.backgroundFor(item.tag));
            ViewUtil.bindText(txtTv, TagFormatter.labelFor(item.tag));

            addView(child, childParams);
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    private var lastRowEven: Boolean = false;
    private var lastLeftRow = -1;
    private var lastRightRow = -1;

    private fun startWorker() {
        // Keeps a single worker; setData clears the old one first through clearAll.
        if (this.worker != null) {
            return
        }
        Thread { this.runWorker() }.also { this.worker = it }.start()
    }

    // Hands one queued item to the UI every 1.3 s and refills the queue once it runs empty
    private fun runWorker() {
        try {
            // The loop ends once clearAll nulls worker, and an interrupt during sleep or take
            // leaves it through the catch below.
            while (worker != null) {
                if (!pendingItems.isEmpty()) {
                    val item = pendingItems.take();
                    // Views can only be added on the main thread, so the worker posts the work
                    // there.
                    postOnMainThread {
                        addTagView(item)
                        slot = slot + 1
                        if (slot > 4) {
                            slot = 0
                        }
                    };
                    Thread.sleep(1300);
                    continue;
                }
                // Waits one interval before refilling, so there is a 1.3 s pause between rounds;
                // with an empty item list the thread idles at this rate.
                Thread.sleep(1300);
                queueItems();
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    fun setData(data: List<CydevexMainDataOv>?, listener: PaperPickListener?) {
        if (data == null) {
            return;
        }
        clearAll();
        this.listener = listener;
        items.addAll(data);
        // Queues every item at once; the worker then drains them one per interval.
        queueItems();
        startWorker();
    }

    fun clearAll() {
        try {
            removeAllViews();
            items.clear();
            pendingItems.clear();
            removeAllViews();
            // Interrupting wakes the worker from sleep or take so that it exits.
            worker?.interrupt();
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            listener = null;
            worker = null;
        }
    }

    fun removeById(id: Long) {
        // Removing it from items keeps it out of later refills; a copy already in pendingItems can
        // still appear once.
        synchronized(items) { items.firstOrNull { it.id == id }?.run(items::remove) }
        // Only the first on-screen tag with this id is removed.
        for (i in 0 until childCount) {
            val child = this.getChildAt(i);
            val tag: CydevexMainDataOv? = child?.tag as? CydevexMainDataOv
            if (tag?.id == id) {
                removeView(child);
                break;
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height: Int = measuredHeight
        viewWidth = measuredWidth.toFloat()
        // Row offsets are read when each tag is created, so a tag keeps its original offset after
        // a resize.
        rowHeight = height / 5
    }

    fun interface PaperPickListener {
        fun onPick(id: Long)
    }

    private fun getPosition(): Int {
        return Random().nextInt(5)
    }

    private fun queueItems() {
        synchronized(items) { pendingItems.addAll(items) }
    }

    fun hasItems(): Boolean {
        return items.isNotEmpty()
    }
}
