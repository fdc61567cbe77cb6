/*
 * Shows up to three items of an Adapter's data as stacked cards. Item 0 is added last so it is
 * drawn on top, and each lower card is set smaller and further down. rebuild discards and
 * recreates all cards on every change. A horizontal drag beyond the touch slop is taken from the
 * children and moves the top card. Letting go past a quarter of the width flies the card out,
 * removes data[0], rebuilds and tells the listener; otherwise the card slides back.
 */
package com.jaltavel.baselibrary.widget.stack_layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout

/** Cards stacked on each other (first item on top); dragging the top card sideways swipes it away. */
class StackLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    open class ViewHolder(val itemView: View)

    abstract class Adapter<T, VH : ViewHolder> {
        /**
         * Set by setAdapter so notifyDataSetChanged reaches the owning layout; until then it is
         * null and notify does nothing.
         */
        internal var layout: StackLayout? = null
        open val data: MutableList<T> = ArrayList()

        fun getItem(position: Int): T = data[position]

        open fun onCreateViewHolder(parent: ViewGroup?, position: Int): VH = createViewHolder(parent, position)

        /**
         * One of the two create methods must be overridden; this default throws.
         */
        open fun createViewHolder(parent: ViewGroup?, position: Int): VH =
            throw IllegalStateException("override onCreateViewHolder or createViewHolder")

        open fun onBindViewHolder(holder: VH?, position: Int) = bindViewHolder(holder, position)

        open fun bindViewHolder(holder: VH?, position: Int) {}

        fun notifyDataSetChanged() {
            layout?.rebuild()
        }

        fun notifyDataChanged() = notifyDataSetChanged()
    }

    /** Swipe callbacks; [position]/[count] is the number of cards left. */
    interface OnSwipeListener {
        fun onSwipe(view: View?, dir: Int, isRightOrBottom: Boolean, position: Int) {}
        fun onSwiped(view: View, position: Int, isLeft: Boolean, count: Int) {}
        fun onCardShown(view: View?) {}
    }

    private var adapter: Adapter<*, *>? = null
    private var listener: OnSwipeListener? = null
    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var dragging = false

    fun setAdapter(adapter: Adapter<*, *>?) {
        this.adapter = adapter
        adapter?.layout = this
        rebuild()
    }

    fun setOnSwipeListener(listener: OnSwipeListener?) {
        this.listener = listener
    }

    /**
     * The last child is drawn on top.
     */
    private fun topCard(): View? = if (childCount > 0) getChildAt(childCount - 1) else null

    @Suppress("UNCHECKED_CAST")
    internal fun rebuild() {
        removeAllViews()
        val stackAdapter = adapter as? Adapter<Any?, ViewHolder> ?: return
        val shown = minOf(3, stackAdapter.data.size)
        for (i in shown - 1 downTo 0) {
            val holder = stackAdapter.onCreateViewHolder(this, i)
            stackAdapter.onBindViewHolder(holder, i)
            holder.itemView.apply {
                // Per step down, 5% narrower and 24 px lower: item 2 is at scale 0.9 and 48 px
                // down.
                scaleX = 1f - 0.05f * i
                translationY = 24f * i
            }
            addView(holder.itemView)
        }
        if (shown > 0) listener?.onCardShown(topCard())
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = ev.x; dragging = false }
            // Only horizontal distance is checked, so vertical drags stay with the children.
            MotionEvent.ACTION_MOVE -> if (swipeEnabled && Math.abs(ev.x - downX) > slop) dragging = true
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returns false when disabled or empty, leaving the event unconsumed.
        val card = topCard()?.takeIf { swipeEnabled } ?: return false
        val dx = event.x - downX
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> card.translationX = dx
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // E.g. width 800: releasing at dx 250 (over 200) swipes right, while at 150 the
                // card slides back.
                if (Math.abs(dx) > width / 4f) swipe(card, dx > 0) else card.animate().translationX(0f).start()
            }
        }
        return true
    }

    private fun swipe(card: View, toRight: Boolean) {
        val stackAdapter = adapter ?: return
        card.animate().translationX(if (toRight) width.toFloat() else -width.toFloat()).withEndAction {
            // Data shrinks before rebuild, so the next card comes up and the listeners get the
            // remaining count.
            if (stackAdapter.data.isNotEmpty()) stackAdapter.data.removeAt(0)
            rebuild()
            listener?.onSwipe(card, if (toRight) 1 else 0, toRight, stackAdapter.data.size)
            // onSwiped always passes position 0, the top card's index.
            listener?.onSwiped(card, 0, !toRight, stackAdapter.data.size)
        }.start()
    }

    private var swipeEnabled = true

    /** A locked stack ignores touches, so its cards can be neither swiped nor tapped. */
    fun setCanEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean = swipeEnabled && super.dispatchTouchEvent(ev)
}
