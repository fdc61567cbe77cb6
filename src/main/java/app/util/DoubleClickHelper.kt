/*
 * Tells single taps from double taps by timing touch releases against a 300 ms window. firstClick
 * and the pending delayed task live in the instance, so a helper bound to two views shares one
 * state.
 */
package app.util

import android.view.MotionEvent
import android.view.View
import app.option.postDelayed
import com.jaltavel.baselibrary.callback.CallbackClick
import io.reactivex.disposables.Disposable

/**
 * 通过触摸抬起事件区分单击与双击：
 * 第一次抬起后延迟触发单击，延迟内再次抬起则取消单击并触发双击
 */
class DoubleClickHelper {
    private val DOUBLE_CLICK_INTERVAL: Long = 300
    private var disposable: Disposable? = null
    private var firstClick = true

    fun bindClick(view: View?, click: CallbackClick?) {
        if (view == null) return
        view.setOnTouchListener { v, event ->
            v.performClick()
            if (event.action == MotionEvent.ACTION_UP) {
                // Every release cancels the pending single-click task. For example, releases at 0
                // ms and 200 ms cancel the first task and fire onDoubleClick, while a lone release
                // fires onSingleClick at 300 ms.
                if (disposable != null) disposable!!.dispose()
                if (firstClick) {
                    firstClick = false
                    disposable = postDelayed(DOUBLE_CLICK_INTERVAL) {
                        firstClick = true
                        if (click != null) {
                            click.onSingleClick()
                        }
                    }
                } else {
                    firstClick = true
                    if (click != null) {
                        click.onDoubleClick()
                    }
                }
            }
            // Returning true consumes every touch event on the view, so performClick above is its
            // only click path.
            true
        }
    }
}
