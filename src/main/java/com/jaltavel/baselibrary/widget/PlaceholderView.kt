/*
 * Overlays a list with either a centered progress spinner or a state area showing an optional
 * image, a message and action buttons, one at a time. Every state call goes through showState,
 * which clears the retry flag, the tap action and any buttons, so each call starts from a clean
 * state; the action variants then set their own. A tap on the state area runs the stored empty
 * action if there is one. Otherwise, when retry is on, it shows loading and calls the listener.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class PlaceholderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun interface OnPlaceholderListener {
        fun onRetry()
    }

    private val progress = ProgressBar(context)
    private val stateLayout = LinearLayout(context)
    private val imageView = ImageView(context)
    private val textView = TextView(context)
    private var listener: OnPlaceholderListener? = null
    private var retryOnClick = false
    private var emptyAction: (() -> Unit)? = null

    init {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        stateLayout.orientation = LinearLayout.VERTICAL
        stateLayout.gravity = Gravity.CENTER_HORIZONTAL
        stateLayout.addView(imageView)
        textView.setTextColor(Color.GRAY)
        textView.gravity = Gravity.CENTER
        stateLayout.addView(textView)
        addView(stateLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        stateLayout.setOnClickListener {
            val action = emptyAction
            // The empty action wins over retry; with neither set, a tap does nothing.
            if (action != null) action() else if (retryOnClick) { showLoading(); listener?.onRetry() }
        }
        // Starts hidden until a show call.
        hideStates()
    }

    fun setOnPlaceholderListener(l: OnPlaceholderListener?) {
        listener = l
    }

    fun setOnPlaceholderListener(l: () -> Unit) = setOnPlaceholderListener(OnPlaceholderListener { l() })

    @JvmOverloads
    fun showLoading(transparent: Boolean = false) {
        visibility = View.VISIBLE
        // transparent lets the content below stay visible behind the spinner.
        setBackgroundColor(if (transparent) Color.TRANSPARENT else Color.WHITE)
        progress.visibility = View.VISIBLE
        stateLayout.visibility = View.GONE
    }

    @JvmOverloads
    fun showEmpty(imgRes: Int = 0, msgTxt: String? = "暂无数据", backgroundColor: Int? = null) {
        showState(imgRes, msgTxt, false, Gravity.CENTER)
        // The background changes only when a color is given; otherwise the one set earlier, such
        // as white from showLoading, stays.
        backgroundColor?.let { setBackgroundColor(it) }
    }

    fun showEmptyText(text: String?) = showEmpty(0, text)

    @JvmOverloads
    fun showError(msg: String? = null, retry: Boolean = true) {
        // retry defaults to true, so a tap shows loading and calls onRetry.
        showState(0, msg ?: "加载失败，点击重试", retry, Gravity.CENTER)
    }

    fun showErrorCentered(msg: String?, retry: Boolean) = showError(msg, retry)

    private fun showState(imgRes: Int, text: String?, retry: Boolean, gravity: Int) {
        visibility = View.VISIBLE
        progress.visibility = View.GONE
        stateLayout.visibility = View.VISIBLE
        (stateLayout.layoutParams as LayoutParams).gravity = gravity
        if (imgRes != 0) imageView.setImageResource(imgRes)
        imageView.visibility = if (imgRes != 0) View.VISIBLE else View.GONE
        textView.text = text
        retryOnClick = retry
        emptyAction = null
        actionLayout.removeAllViews()
    }

    fun hideStates() {
        progress.visibility = View.GONE
        stateLayout.visibility = View.GONE
        visibility = View.GONE
    }

    fun hide() = hideStates()

    /**
     * Created after the init block has added the image and text, so the buttons sit below them.
     */
    private val actionLayout = LinearLayout(context).also { stateLayout.addView(it) }

    /** Empty state with up to two buttons under the message. */
    fun showEmpty(
        imageResId: Int = 0,
        message: String?,
        actionText: String?,
        actionListener: () -> Unit,
        actionTextColor: Int = 0,
        secondBtnText: String? = null,
        secondBtnListener: (() -> Unit)? = null
    ) {
        showState(imageResId, message, false, Gravity.CENTER)
        actionLayout.removeAllViews()
        fun addButton(text: String?, color: Int, onClick: () -> Unit) {
            actionLayout.addView(TextView(context).apply {
                this.text = text
                if (color != 0) setTextColor(color)
                // 12 dp of padding on each side; at density 3 that is 36 px.
                val pad = (12 * resources.displayMetrics.density).toInt()
                setPadding(pad, pad, pad, pad)
                setOnClickListener { onClick() }
            })
        }
        addButton(actionText, actionTextColor, actionListener)
        // A second button appears only when both its text and listener are given, and it shares
        // the first button's color.
        if (secondBtnText != null && secondBtnListener != null) addButton(secondBtnText, actionTextColor, secondBtnListener)
    }

    /** An empty state with an action: tapping it runs [btnClickListener] instead of a retry. */
    fun showEmpty(imgRes: Int, msgTxt: String?, btnText: String?, btnClickListener: () -> Unit) {
        // The button text is joined under the message on a new line, so both show as two lines in
        // one text view.
        showState(imgRes, if (btnText.isNullOrEmpty()) msgTxt else "$msgTxt\n$btnText", false, Gravity.CENTER)
        emptyAction = btnClickListener
    }

    /** As the other action empty state; the action is given the tapped view (the action text has no own background here). */
    @Suppress("UNUSED_PARAMETER")
    fun showEmpty(imgRes: Int, msgTxt: String?, btnText: String?, btnClickListener: (View?) -> Unit, buttonBackgroundRes: Int) {
        // The listener is handed this PlaceholderView itself.
        showEmpty(imgRes, msgTxt, btnText) { btnClickListener(this) }
    }
}
