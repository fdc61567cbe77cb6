/*
 * Shows gift messages as rows in a vertical list through a GiftAdapter. showReward hands a message
 * to the first row the adapter calls the same gift and restarts that row's timer; otherwise it
 * inflates a new row, evicting the oldest once maxRows rows are up. Each row's Runnable is posted
 * on a main-thread Handler for the message's stay time and calls kick. kick drops the row and
 * removes its view after the adapter's exit animation. After release, showReward does nothing
 * until an adapter is set again.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.LinearLayout
import com.jaltavel.baselibrary.R

/** A column of gift rows: a repeat of a shown gift (per [GiftAdapter.checkUnique]) adds to its row, others get a new row (at most [maxRows]), each leaving after its stay time. */
class RewardLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    interface GiftAdapter<T> {
        fun checkUnique(t1: T?, t2: T?): Boolean
        fun generateBean(t: T?): T?
        fun onInit(parent: View?, t: T?): View
        fun onUpdate(parent: View?, exist: T?, newer: T?): View
        fun onComboEnd(data: T?)
        fun onKickEnd(data: T?)
        fun outAnim(): AnimationSet
        fun addAnim(parent: View?)
    }

    /**
     * The same kick Runnable instance must be kept so removeCallbacks can cancel it.
     */
    private class Row<T>(val view: View, val bean: T, val kick: Runnable)

    var maxRows = 2
    private val handler = Handler(Looper.getMainLooper())
    private val rows = ArrayList<Row<MsgCustomHandler>>()
    private var adapter: GiftAdapter<MsgCustomHandler>? = null

    init {
        orientation = VERTICAL
    }

    fun setGiftAdapter(adapter: GiftAdapter<MsgCustomHandler>) {
        this.adapter = adapter
    }

    fun showReward(bean: MsgCustomHandler) {
        val adapter = adapter ?: return
        val row = rows.firstOrNull { adapter.checkUnique(it.bean, bean) }
        if (row != null) {
            adapter.onUpdate(row.view, row.bean, bean)
            handler.removeCallbacks(row.kick)
            handler.postDelayed(row.kick, bean.stayTime())
            return
        }
        // The evicted row leaves the list at once, but its view stays through the exit animation,
        // so the child count can briefly pass maxRows.
        if (rows.size >= maxRows) kick(rows.first())
        val copy = adapter.generateBean(bean) ?: return
        val view = adapter.onInit(LayoutInflater.from(context).inflate(R.layout.comyuai_item_reward_gift, this, false), copy)
        // lateinit lets the Runnable refer to the row that holds it.
        lateinit var newRow: Row<MsgCustomHandler>
        newRow = Row(view, copy, Runnable { kick(newRow) })
        rows.add(newRow)
        addView(view)
        adapter.addAnim(view)
        handler.postDelayed(newRow.kick, bean.stayTime())
    }

    private fun kick(row: Row<MsgCustomHandler>) {
        handler.removeCallbacks(row.kick)
        // A timer and an eviction can both reach one row; only the first call goes on.
        if (!rows.remove(row)) return
        adapter?.onComboEnd(row.bean)
        val out = adapter?.outAnim()
        if (out == null) {
            removeView(row.view)
            adapter?.onKickEnd(row.bean)
            return
        }
        out.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                removeView(row.view)
                adapter?.onKickEnd(row.bean)
            }
        })
        row.view.startAnimation(out)
    }

    fun release() {
        rows.forEach { handler.removeCallbacks(it.kick) }
        rows.clear()
        removeAllViews()
        adapter = null
    }
}
