/*
 * A PopupWindow base that inflates the given layout as its content and can cover the top Activity
 * with a translucent mask view that dismisses the popup when clicked. Callers run initListeners
 * before showing, which sets the animation, the outside-touch flag and a dismiss listener. That
 * listener calls onDismissed and removes the mask from the root of the Activity recorded by
 * showMask. showAbove adds the mask, then places the popup horizontally centred above the anchor.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.option.ViewUtils
import app.util.DrawableUtils
import com.jaltavel.baselibrary.R

/**
 * 弹窗基类，内部做了一些公共业务处理以及公共方法的处理，
 * 若有其他业务不一致的，使用方可以继承 [MaskPopupWindow] 类来重写
 */
open class MaskPopupWindow(
    private val context: Context,
    layoutId: Int,
    width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
) : PopupWindow() {

    private var popupView: View? = null
    private var maskView: View? = null
    private var activity: Activity? = null
    /**
     * A single params object is reused for every mask view this popup creates.
     */
    private val maskLayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
    )

    init {
        popupView = View.inflate(context, layoutId, null as ViewGroup?)
        setContentView(popupView)
        setWidth(width)
        setHeight(height)
        // Back dismisses the popup and consumes the key; every other key returns false and passes
        // on.
        contentView.setOnKeyListener { view, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                true
            } else {
                false
            }
        }
    }

    /**
     * PopupWindow 消失时回调，子类可重写该方法做一些业务逻辑处理
     */
    open fun onDismissed() {

    }

    /**
     * 是否允许点击外部使弹窗消失，为 true 时不展示蒙层
     */
    open fun shouldTouchOutside(): Boolean {
        return false
    }

    /**
     * 弹窗出现和消失的动画
     */
    open fun getAnimStyle(): Int {
        throw NullPointerException()
    }

    /**
     * 展示在应用的蒙层
     */
    private fun showMask() {
        // With outside touches enabled no mask is added, and activity and maskView keep whatever
        // earlier calls left in them.
        if (shouldTouchOutside()) {
            return
        }
        this.activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
        val activity = this.activity
        if (activity != null) {
            val root = DrawableUtils.getRootLayout(activity)
            maskView = View(activity)
            // A new mask is built on each call; clicking it dismisses the popup, whose dismiss
            // listener then removes it.
            this.maskView!!.setOnClickListener { dismiss() }
            maskView?.layoutParams = maskLayoutParams
            maskView?.setBackgroundColor(ViewUtils.getColor(R.color.translucent_black_60))
            root?.addView(maskView)
            popupView?.bringToFront()
        }
    }

    /**
     * 通知消失并移除蒙层
     */
    private fun onMaskDismiss(window: MaskPopupWindow) {
        window.onDismissed()
        // Uses the Activity stored by the last showMask, so the mask is removed from the same root
        // it was added to.
        val root = DrawableUtils.getRootLayout(window.activity)
        root?.removeView(window.maskView)
    }

    /**
     * 在需要 show 方法调用之前，初始化好监听器
     */
    open fun initListeners() {
        isTouchable = true
        // getAnimStyle is read here, and the base version throws NullPointerException, so
        // subclasses override it before this runs.
        animationStyle = getAnimStyle()
        isOutsideTouchable = shouldTouchOutside()
        setOnDismissListener {
            onMaskDismiss(this)
        }
    }

    /**
     * 展示在控件上方，并展示蒙层
     */
    fun showAbove(anchorView: View, offsetY: Float) {
        showMask()

        popupView?.let {
            // 测量 PopupWindow 的宽高，单位是 px
            it.measure(0, 0)
            val popupWidth = it.measuredWidth
            val popupHeight = it.measuredHeight


            val location = IntArray(2)
            // 获取控件的位置（相对于屏幕），单位是 px
            anchorView.getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]

            // 计算宽度的偏移量，使 PopupWindow 水平居中
            val offsetWidth = anchorView.width / 2 - popupWidth / 2

            // y is the anchor top minus the popup height minus offsetY in px; an anchor top of
            // 800, height 300 and 20 px give 480.
            showAtLocation(anchorView, Gravity.NO_GRAVITY, x + offsetWidth, (y - popupHeight - ViewUtils.dp2px(offsetY)).toInt())
            update()
        }
    }

    /**
     * Looks up a view in the inflated layout and returns null when no view has that id.
     */
    fun <T : View> findView(id: Int): T? {
        return popupView?.findViewById<T>(id)
    }

    fun getMaskView(): View? {
        return maskView
    }

}
