/*
 * Moves the container and the keyboard-area rootView up by the keyboard height and back, and
 * drives listener events from two state fields. setup must be called first: it loads the saved
 * keyboard height, hooks touch and text listeners on the edit text, and attaches a
 * KeyboardVisibilityDetector whose callbacks set layoutState and persist the measured height. Taps
 * on the edit text call reopenIfNeeded, and toggle moves visibleState between 3 and 4 through
 * scheduleHide, completeHide and finishHide, each reporting pendingOffset to the listener.
 * isShowing records whether the views are currently slid up. release detaches the detector.
 */
package chat.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.option.ViewUtils
import app.option.postDelayed
import app.util.ClickThrottle
import app.util.DrawableUtils
import app.util.MmkvStore
import app.util.SimpleAnimatorListener
import app.util.SimpleTextWatcher
import zyxd.fish.chat.widget.ChatMessageLayout

/**
 * 键盘显示控制
 *
 * 职责拆分：
 *  - 键盘高度检测 → KeyboardVisibilityDetector
 *  - 状态机 + 动画 + 事件处理 → 本类
 *
 * 状态定义：
 *  layoutState ∈ { 1[键盘打开], 2[键盘关闭] }
 *  visibleState ∈ { 1, 3[completeHide 设置], 4[finishHide 设置，初始值] }
 */
class SoftKeyboardController(
    private val activity: Activity,
    private val rootView: View?,
    private val inputEditText: EditText?,
    private val container: ConstraintLayout?,
    private val messageLayout: ChatMessageLayout?,
    private val anchorView: View?
) {

    // ==================== 内联常量定义 ====================
    companion object {
        // 默认键盘高度
        private const val DEFAULT_KEYBOARD_HEIGHT = 300
        // 动画时长(ms)
        private const val ANIM_DURATION = 150L
        // 平移延迟(ms)
        private const val DEBOUNCE_MS = 200L
        // 异步延迟(ms)
        private const val ASYNC_DELAY = 20L
        // 手势判定窗口(ms)
        private const val GESTURE_WINDOW_MS = 200L
        // MMKV键盘高度存储key
        private const val KEY_KEYBOARD_HEIGHT = "soft_key_board_height"
    }

    // ==================== 内联工具函数 ====================

    /**
     * 同时平移 container 与 rootView 的动画，结束后执行回调
     */
    private fun animateTranslation(fromY: Int, toY: Int, onEnd: (() -> Unit)?) {
        val cont = container ?: return
        // Each frame writes the same value to both views so they move together; for example,
        // hideKeyboard with a height of 900 animates from -900 to 0 over 150 ms.
        ValueAnimator.ofFloat(fromY.toFloat(), toY.toFloat()).apply {
            duration = ANIM_DURATION
            addUpdateListener { animator ->
                val y = animator.animatedValue as Float
                cont.translationY = y
                rootView?.translationY = y
            }
            interpolator = LinearInterpolator()
            start()
            addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // onEnd runs only after the animation finishes.
                    onEnd?.invoke()
                }
            })
        }
    }

    // ==================== 内联状态机 ====================

    /** 键盘状态：1=打开, 2=关闭 */
    private var layoutState = 2

    /** 显示状态：1, 3, 4 */
    private var visibleState = 4

    /** 是否正在显示 */
    private var isShowing = false

    /** 待处理的偏移量 */
    private var pendingOffset = 0

    // ==================== 内联字段定义 ====================

    /** 键盘高度 */
    private var keyboardHeight = 0

    /** 消息布局最大高度 */
    private var maxViewHeight = 0

    /** 最近一次传入的高度 */
    private var currentHeight = 0

    /** 键盘监听器接口 */
    interface KeyboardListener {
        fun onKeyboardShown()
        fun onKeyboardHidden()
        fun onKeyboardDismissed(offset: Int)
        fun onKeyboardHiding(offset: Int)
    }

    private var listener: KeyboardListener? = null

    /** 键盘显示检测器 */
    private var keyboardDetector: KeyboardVisibilityDetector? = null

    // ==================== 公共 API ====================

    /** 设置监听器 */
    fun setListener(l: KeyboardListener) { listener = l }

    /**
     * 收起键盘，而不是关闭，有动画的，不是一下子就关掉
     */
    fun hideKeyboard() {
        // This is a no-op unless showAnimated has slid the views up.
        if (!isShowing) return
        animateClose(-keyboardHeight, 0)
        ImeUtils.hideSoftInput(activity)
        inputEditText?.clearFocus()
        // finishHide(false) sets visibleState to 4 and reports onKeyboardDismissed without a
        // second IME hide through the edit text.
        finishHide(animate = false)
        listener?.onKeyboardHidden()
    }

    /**
     * 键盘关闭时恢复输入状态，带一点延迟
     */
    fun reopenIfNeeded() {
        // This acts only while the detector reports the keyboard closed; views slide up only from
        // state 4, and the state is then reset to 4 after 20 ms.
        if (layoutState == 2) {
            if (visibleState == 4) {
                showAnimated(0, -keyboardHeight)
            }
            postDelayed(ASYNC_DELAY) { finishHide(animate = true) }
        }
    }

    /**
     * 根据当前显示状态切换
     */
    fun toggle(offset: Int) {
        // The offset is stored so that the later completeHide or finishHide calls report it to the
        // listener.
        pendingOffset = offset
        // Any other state, including 1, leaves the views and state unchanged.
        when (visibleState) {
            3 -> finishHide(animate = true)
            4 -> scheduleHide()
        }
    }

    /**
     * 更新消息布局高度
     */
    fun updateHeight(height: Int) {
        // maxViewHeight only grows, and it keeps the largest measured height of messageLayout seen
        // so far.
        maxViewHeight = maxOf(messageLayout?.measuredHeight ?: 0, maxViewHeight)
        currentHeight = height
        // While the views are not slid up, the height is only recorded.
        if (isShowing) {
            applyHeight(height)
        }
    }

    /** 检查是否处于状态 1 */
    fun isOpening() = visibleState == 1

    /** 检查是否处于状态 3 */
    fun isShown() = visibleState == 3

    /** 检查是否处于状态 4 */
    fun isHidden() = visibleState == 4

    /** 检查控制器是否正在工作 */
    fun isBusy() = isShown() || isOpening() || isShowing

    /**
     * 设置初始化
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setup() {
        // 键盘高度
        keyboardHeight = ViewUtils.dp(DEFAULT_KEYBOARD_HEIGHT)
        // The default is 300 dp converted to pixels, and a saved positive value overrides it and
        // also sizes rootView. lp is null when rootView lacks ConstraintLayout params, in which
        // case every height change through lp is skipped.
        val savedHeight = MmkvStore.getInt(KEY_KEYBOARD_HEIGHT, 0)
        // 使用保存的键盘高度
        val lp =rootView?.layoutParams as? ConstraintLayout.LayoutParams
        if (savedHeight > 0){
            keyboardHeight = savedHeight
            lp?.height = savedHeight
        }
        // onTouch always returns false, so the edit text still handles the touch itself.
        inputEditText?.setOnTouchListener { v, event -> onTouch(v, event) }

        inputEditText?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                val len = text?.length ?: 0
                // anchorView is enabled only while the text is non-empty.
                DrawableUtils.setEnabledState(anchorView, len > 0)
            }
        })
        keyboardDetector = KeyboardVisibilityDetector(activity)
            .attach(activity)
            .setOnClosedListener {
                // On close, views slide back only if visibleState is 4 and isShowing is set.
                layoutState = 2
                if (visibleState == 4) hideKeyboard()
            }
            .setOnOpenedListener { keyboardHeight ->
                layoutState = 1

                // This stores the height measured in this callback. The lambda parameter
                // `keyboardHeight` hides the field, so `this@SoftKeyboardController` is needed to
                // reach the stored value.
                MmkvStore.putInt(KEY_KEYBOARD_HEIGHT, keyboardHeight)
                // Only while the stored height is still the 300 dp default do slid-up views jump
                // to the measured height, after a 200 ms delay.
                if (this@SoftKeyboardController.keyboardHeight == ViewUtils.dp(DEFAULT_KEYBOARD_HEIGHT)){
                    if (isShowing) {
                        translateViews(-keyboardHeight.toFloat())
                    }
                }

                this@SoftKeyboardController.keyboardHeight = keyboardHeight

                // Reassigning the params makes rootView take the measured height.
                lp?.height = keyboardHeight
                rootView?.layoutParams = lp
            }
    }

    fun getAnchorView() = anchorView

    /** 注销所有监听器 */
    fun release() {
        keyboardDetector?.clear()
    }

    // ==================== 动画（内联动画工具） ====================

    /**
     * 显示键盘动画
     */
    private fun showAnimated(startY: Int, endY: Int) {
        // A second call while already shown does not restart the animation.
        if (isShowing) return
        isShowing = true
        animateTranslation(startY, endY) {
            listener?.onKeyboardShown()
            // The listener is notified and focus is requested only once the slide has finished.
            inputEditText?.requestFocus()
        }
    }

    /**
     * 关闭键盘动画
     */
    private fun animateClose(startY: Int, endY: Int) {
        if (!isShowing) return
        isShowing = false
        animateTranslation(startY, endY, null)
    }

    /**
     * 延迟后平移视图
     */
    private fun translateViews(magnitude: Float) {
        // Both views jump straight to the value without animation.
        postDelayed(DEBOUNCE_MS) {
            container?.translationY = magnitude
            rootView?.translationY = magnitude
        }
    }


    // ==================== 内部状态机 ====================

    private fun scheduleHide() {
        if (visibleState == 4) {
            // Views slide up only while the detector reports the keyboard closed; 20 ms later
            // completeHide sets state 3.
            if (layoutState == 2) showAnimated(0, -keyboardHeight)
            postDelayed(ASYNC_DELAY) { completeHide() }
        }
    }

    private fun completeHide() {
        visibleState = 3
        // Here the IME is hidden through the activity, and onKeyboardHiding is reported rather
        // than onKeyboardDismissed.
        ImeUtils.hideSoftInput(activity)
        listener?.onKeyboardHiding(pendingOffset)
    }

    private fun finishHide(animate: Boolean) {
        visibleState = 4
        listener?.onKeyboardDismissed(pendingOffset)
        if (animate) {
            // The animate flag only decides whether the IME is also hidden through the edit text.
            ImeUtils.hideSoftInput(inputEditText)
        }
    }

    private fun applyHeight(height: Int) {
        // The effect is min(height, maxViewHeight), because updateHeight sets currentHeight to
        // height first; for example, a maximum of 1200 and a request of 1500 give 1200.
        val h = if (maxViewHeight < currentHeight) maxViewHeight else height
        val lp = messageLayout?.layoutParams
        lp?.height = h
        messageLayout?.layoutParams = lp
    }

    /**
     * 输入事件监听
     */
    private fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        if (motionEvent?.action == MotionEvent.ACTION_UP) {
            // reopenIfNeeded runs only when ClickThrottle.isWithinInterval(200) returns false.
            if (!ClickThrottle.isWithinInterval(GESTURE_WINDOW_MS)) {
                reopenIfNeeded()
            }
        }
        return false
    }
}
