/*
 * Arranges children in one row, each overlapping the previous one by overlapOffset pixels and
 * centred vertically, stacking from the left or from the right edge. onMeasure sums widths minus
 * one offset per child after the first and takes the tallest child's height; onLayout places
 * children with the same arithmetic. Both setters trigger a new layout.
 */
package com.jaltavel.baselibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.jaltavel.baselibrary.R
import kotlin.math.max
import app.option.ViewUtils

class AvatarOverlayLayout @JvmOverloads constructor(context:Context,attr: AttributeSet?=null,defStyleAttr:Int=0):ViewGroup(context,attr,defStyleAttr) {

    private var overlapOffset = ViewUtils.dpToPx(20)
    private var leftToRight = true

    fun setOverlapOffset(overlapOffset: Int) {
        this.overlapOffset = overlapOffset
        requestLayout()
    }

    fun setLeftToRight(leftToRight: Boolean) {
        this.leftToRight = leftToRight
        requestLayout()
    }

    init {
        val ta = context.obtainStyledAttributes(attr,R.styleable.AvatarOverlayLayout)
        overlapOffset = ta.getDimensionPixelSize(R.styleable.AvatarOverlayLayout_overlapOffset,overlapOffset)
        leftToRight = ta.getBoolean(R.styleable.AvatarOverlayLayout_leftToRight,leftToRight)
        ta.recycle()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // cx is the next child's left edge when stacking left to right, and its right edge
        // otherwise.
        var cx = if(leftToRight) 0 else width
        (0 until childCount).forEach {
            val child = getChildAt(it)
            val w = child.measuredWidth
            val h = child.measuredHeight
            val ct = (height-h)/2
            val cb = ct+h
            if(leftToRight) {
                child.layout(cx,ct,cx+w,cb)
                // With 40px children and a 20px offset, left edges fall at 0, 20, 40.
                cx += (w- overlapOffset)
            } else {
                child.layout(cx - w, ct, cx, cb)
                cx -= (w- overlapOffset)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var w = 0
        var h = 0
        (0 until childCount).forEach {
            val child = getChildAt(it)
            measureChild(child,widthMeasureSpec,heightMeasureSpec)
            if(it == 0) {
                w += child.measuredWidth
            } else {
                // Example: three 40px children with a 20px offset give 40 + 20 + 20 = 80px.
                w += (child.measuredWidth- overlapOffset)
            }
            h = max(h, child.measuredHeight)
        }
        setMeasuredDimension(
            View.resolveSize(w,widthMeasureSpec),
            View.resolveSize(h,heightMeasureSpec)
        )
    }
}
