/*
 * Keeps a list of views and reports whether a touch landed outside all of them; dismiss hides the
 * soft keyboard and then runs the optional callback. A caller registers views with addViews or
 * bindInputViews, tests events with isTouchOutside and calls dismiss itself, and release drops the
 * views and the callback together.
 */
package app.util

import android.app.Activity
import android.view.MotionEvent
import android.view.View

/*
* 管理点击视图外部消失的逻辑
* */
class TouchOutsideHelper {
    // 存储需要监听的容器
    private val views = mutableListOf<View>()
    private var dismissCallback: (() -> Unit)? = null

    fun bindInputViews(views: Array<View>) = addViews(*views)

    fun addViews(vararg view: View) {
        for (view in view) {
            views.add(view)
        }
    }

    fun removeViews(vararg v: View?) {
        for (view in v) {
            if (view != null) views.remove(view)
        }
    }

    // 清空所有绑定容器
    fun clearViews() {
        views.clear()
    }

    // 释放资源
    fun release() {
        clearViews()
        dismissCallback = null  // 显式释放回调引用
    }

    fun setDismissCallback(callback: (() -> Unit)?) {
        dismissCallback = callback
    }


    fun dismiss(context: Activity) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(
            context
        )
        dismissCallback?.invoke()
    }

    fun isTouchOutside(event: MotionEvent): Boolean {
        // 遍历所有绑定的容器检查点击位置
        for (view in views) {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val right = left + view.width
            val bottom = top + view.height
            // The bounds are exclusive, so a touch exactly on an edge counts as outside, and with
            // no views registered the method returns true.
            if (event.x > left && event.x < right && event.y > top && event.y < bottom) {
                return false // 点击在容器内部，不触发消失逻辑
            }
        }
        return true // 点击在所有容器外部
    }
}
