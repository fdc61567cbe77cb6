/*
 * Places the visible children evenly around a whole circle centred at the bottom middle, with
 * angle 0 straight up, and turns them as the inherited animator changes angleOffset. Each layout
 * scales up the child nearest the top and reports it through the inherited listener, only when it
 * differs from the last child reported.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import app.option.ViewUtils

/**
 * 圆形旋转布局
 */
class CircleLayoutHorizontal @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CircleLayout(context, attrs, defStyleAttr) {

    override val maxScale = 1.2f * 1.2f// 最大缩放比例
    override val angleStep = 15f// 每个子view的初始角度间隔
    /**
     * A fixed size rather than a measured one; here it only sets the radius.
     */
    private val maxChildSize: Int
        get() = ViewUtils.dp(84)
    private var centerView: View? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 测量所有子 View
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        )
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The top of the circle lies half a child size below the view's top edge, at height -
        // radius.
        val radius = height - 0.25f * 2 * maxChildSize// 半径
        val centerX = width / 2f// 圆心x坐标
        val centerY = height// 圆心y坐标

        val visibleChildren = (0 until childCount).map { getChildAt(it) }.filter { it.visibility != GONE }
        val count = visibleChildren.size // 子view数量
        if (count == 0) return
        val centerIndex = count / 2
        // 多个子view时平分整圆
        val angleStep = if (count > 1) 360f / count else this.angleStep

        // 计算每个子view的角度
        var centerView: View? = null // 中心view
        var centerViewIndex = -1 // 中心view的索引
        var minAngleDiff = Float.MAX_VALUE // 中心view的角度差
        for (index in visibleChildren.indices) {
            val child = visibleChildren[index]
            // 计算每个子view的角度 角度偏移
            val angle = ((index - centerIndex) * angleStep + angleOffset) % 360f // 当前角度
            val rad = Math.toRadians(angle.toDouble()) // 弧度
            // 计算子view的位置 根据圆心和半径计算
            val targetX = centerX + radius * sin(rad) // 子view的x坐标
            val targetY = centerY - radius * cos(rad) // 子view的y坐标
            // Kotlin % keeps the sign, so angles are folded into [0, 360) before taking the
            // shorter distance to 0; with maxScale 1.44 a child 7.5 degrees away gets 1.22.
            val normAngle = ((angle % 360f) + 360f) % 360f
            val normAngleDiff = min(normAngle, 360f - normAngle)
            // 计算缩放比例 根据角度差计算
            val scale = if (normAngleDiff < zoomAngleSpan) {
                minScale + (1 - normAngleDiff / zoomAngleSpan) * (maxScale - minScale)
            } else {
                minScale
            }

            //  对子view的位置进行偏移至中心点
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            val left = (targetX - childWidth / 2f).toInt()
            val top = (targetY - childHeight / 2f).toInt()
            child.layout(left, top, left + childWidth, top + childHeight)
            child.scaleX = scale
            child.scaleY = scale

            // Strict < keeps the lower index when two children are equally close to the top.
            if (normAngleDiff < minAngleDiff) {
                minAngleDiff = normAngleDiff
                centerViewIndex = index
                centerView = child
            }
        }

        // 通知中心item变化
        if (centerView != null && centerView != this.centerView) {
            this.centerView = centerView
            onCenterItemChangedListener?.onCenterItemChanged(centerView, centerViewIndex)
        }
    }

}
