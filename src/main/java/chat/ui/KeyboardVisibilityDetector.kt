/*
 * Detects soft-keyboard open and close by listening for global layout passes on a root view and
 * comparing the root height with the window's visible frame. attach or attachTo must run before
 * any callback fires, because onGlobalLayout does nothing while rootView is null. Each layout pass
 * computes a height difference, subtracts a small baseline kept in the companion object (shared by
 * every instance), and reports open or close only when the raw difference crosses the threshold.
 * clear detaches the listener and drops the callbacks.
 */
package chat.ui

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import app.util.DrawableUtils
import app.util.StatusBarUtils
import com.blankj.utilcode.util.LogUtils
import kotlin.math.abs
import kotlin.math.min

/**
 * 通过监听 GlobalLayout 变化，检测软键盘的打开和关闭状态。
 *
 * 支持通过 [attach] 初始化，或通过 [attachTo] 手动附加到指定 View。
 * 提供基于键盘高度变化的回调，以及分别在键盘打开和关闭时触发的视图树事件回调。
 *
 * @param activity 可选 Activity 实例，用于获取导航栏高度
 */
class KeyboardVisibilityDetector(private val activity: Activity?) : ViewTreeObserver.OnGlobalLayoutListener {

    /** 当前是否处于打开状态，用于防抖判断 */
    private var isOpen = false

    /** 监听的根视图对象，由 [attachTo] 设置 */
    private var rootView: View? = null

    /** 每次布局变化时调用的 Lambda，参数为归一化后的键盘高度差 */
    private var onHeightChange: ((Int) -> Unit)? = null

    /** 键盘打开时调用的 Lambda */
    private var onOpen: ((Int) -> Unit)? = null

    /** 键盘关闭时调用的 Lambda */
    private var onClose: (() -> Unit)? = null

    /**
     * 将内容视图附加到监听器。
     */
    fun attach(activity: Activity): KeyboardVisibilityDetector =
        attachTo(activity.window.decorView.findViewById<View>(android.R.id.content))

    /**
     * 将监听器绑定到指定视图，注册全局布局监听器。
     *
     * @return 当前实例以便链式调用
     */
    fun attachTo(view: View?): KeyboardVisibilityDetector {
        // Stored so that onGlobalLayout and removeLayoutListener use the same view that was
        // registered here.
        rootView = view
        view?.getViewTreeObserver()?.addOnGlobalLayoutListener(this)
        return this
    }

    /**
     * 清除所有回调并移除布局监听器。
     */
    fun clear() {
        // The listener is removed before the callbacks are nulled; any throwable is printed rather
        // than passed to the caller.
        try {
            removeLayoutListener()
            onOpen = null
            onClose = null
            onHeightChange = null
        } catch (thr: Throwable) {
            thr.printStackTrace()
        }
    }

    /**
     * 设置键盘关闭时的回调。
     *
     * @param listener 键盘关闭时调用的 Lambda
     * @return 当前实例，用于链式调用
     */
    fun setOnClosedListener(listener: () -> Unit): KeyboardVisibilityDetector {
        this.onClose = listener
        return this
    }

    /**
     * 设置键盘打开时的回调。
     *
     * @param listener 键盘打开时调用的 Lambda，参数为归一化后的键盘高度
     * @return 当前实例，用于链式调用
     */
    fun setOnOpenedListener(listener: (Int) -> Unit): KeyboardVisibilityDetector {
        this.onOpen = listener
        return this
    }

    /**
     * 全局布局变化时触发，计算并报告键盘高度变化。
     *
     * 计算逻辑：根视图高度减去可见区域高度、状态栏高度和底部导航栏高度得到高度差，
     * 再减去最小稳定高度差 [baseHeightDiff] 作为回调的键盘高度。
     */
    override fun onGlobalLayout() {
        // Does nothing until a view has been attached.
        val view: View = rootView ?: return
        val rect: Rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)

        val statusBarHeight: Int = StatusBarUtils.getStatusBarHeight()
        val bottomHeight: Int = DrawableUtils.getNavigationBarHeight(activity?.window)
        // Example: a root height of 2400, a visible frame of 1400, a status bar of 80 and a
        // navigation bar of 0 give 920; with the keyboard closed and a 2300 frame it gives 20.
        val heightDiff: Int = view.rootView.height - (rect.bottom - rect.top) - statusBarHeight - bottomHeight

        // 首次检测时建立基础高度差基线
        if (baseHeightDiff == 0) {
            // A zero baseline is refilled from the current difference, including after the reset
            // below.
            baseHeightDiff = abs(heightDiff)
        }
        // 取历史较小值，避免偶发边界波动影响
        if (heightDiff != 0) {
            // The baseline keeps the smallest nonzero magnitude seen, so a keyboard-open pass
            // (920) leaves a closed-state baseline of 20 in place.
            baseHeightDiff = min(abs(baseHeightDiff), abs(heightDiff))
        }
        // 超过 100 时重置基线
        if (baseHeightDiff > 100) {
            // A baseline above 100 is treated as invalid and cleared, so the keyboard height is
            // then the raw difference.
            baseHeightDiff = 0
        }
        // With heightDiff 920 and baseline 20, this reports 900.
        val keyboardHeight = heightDiff - baseHeightDiff
        onHeightChange?.invoke(keyboardHeight)

        // 打开/关闭判定使用未减去基线的高度差
        if (isOpen) {
            // The 300 px threshold is applied in both directions, and a difference of exactly 300
            // changes neither state; isOpen makes each callback fire once per transition.
            if (heightDiff < KEYBOARD_OPEN_THRESHOLD) {
                isOpen = false
                onClose?.invoke()
                LogUtils.e("====>onSoftKeyboardClosed")
            }
        } else {
            if (heightDiff > KEYBOARD_OPEN_THRESHOLD) {
                isOpen = true
                // The opened callback gets the baseline-corrected height (900 in the example), not
                // the raw difference.
                onOpen?.invoke(keyboardHeight)
                LogUtils.e("====>onSoftKeyboardOpened$heightDiff")
            }
        }
    }

    /**
     * 从观察者移除监听器，防止内存泄漏。
     */
    fun removeLayoutListener() {
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }

    companion object {
        /** 键盘打开与关闭的高度阈值（像素），超过即判定键盘已打开 */
        private const val KEYBOARD_OPEN_THRESHOLD = 300

        /** 基础键盘高度差，首次检测时计算，所有实例共享 */
        private var baseHeightDiff = 0
    }
}
