/*
 * Resizes a RecyclerView's height from a dp value and shows or hides the soft keyboard for an
 * EditText through InputMethodManager.
 */
package zyxd.ycm.live.utils

import android.content.Context
import android.os.Message
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.util.ScreenMetrics

class SoftManager(private val context: Context) : WeakHandler.IHandler {
    private val mHandler = WeakHandler(this)

    fun dynamicChangeListViewH(i: Int, lv_message: RecyclerView) {
        val layoutParams = lv_message.layoutParams
        // The dp value is converted to pixels, and the !! throws if ScreenMetrics.dpToPx returns
        // null.
        layoutParams.height = ScreenMetrics.dpToPx(i.toFloat())!!
        lv_message.layoutParams = layoutParams
    }

    /**
     * Only init() sets this, so calling hideKeyboard or showKeyboard before init() throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imm: InputMethodManager

    /**
     * 获取IMM对象
     */
    fun init(): SoftManager {
        imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return this
    }

    /*隐藏软键盘 */
    fun hideKeyboard(etInput: EditText) {
        imm.hideSoftInputFromWindow(etInput.windowToken, 0)
    }

    fun showKeyboard(etInput: EditText) {
        // The show request waits 100 ms on mHandler instead of running at once.
        mHandler.postDelayed(Runnable {
            imm.showSoftInput(
                etInput,
                InputMethodManager.SHOW_FORCED
            )
        }, 100)
    }

    /**
     * No messages are handled here, and mHandler serves only the delayed runnable.
     */
    override fun handleMsg(message: Message) {
    }
}
