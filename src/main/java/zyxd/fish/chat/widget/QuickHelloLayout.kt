package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.ui.ChatPanelCallback
import app.option.ViewUtils

/** A row of quick greetings above the input; tapping one sends it (the first may be "add your own"). */
class QuickHelloLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val row = LinearLayout(context)
    private var chatHandle: ChatPanelCallback? = null
    private var onReady: (() -> Unit)? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setOnIChatHandle(handle: ChatPanelCallback?) {
        chatHandle = handle
    }

    /** Runs once the greetings are laid out (the page then scrolls its list to the end). */
    fun setOnReady(block: () -> Unit) {
        onReady = block
    }

    fun setData(list: List<String>) {
        row.removeAllViews()
        list.forEachIndexed { index, text ->
            val item = TextView(context).apply {
                this.text = text
                val pad = ViewUtils.dp(8)
                setPadding(pad, pad / 2, pad, pad / 2)
                setOnClickListener { chatHandle?.onQuickHelloClick(text, index) }
            }
            row.addView(item)
        }
        visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        post { onReady?.invoke() }
    }
}
