/*
 * Adds a temporary TextView to the front activity's content frame, slides it right to left, then
 * removes it. The current field is the only slot, so show does nothing while a banner is on
 * screen. release frees the slot; it runs at the animation's normal end or when a caller invokes
 * it. It cancels the animation and detaches the view.
 */
package loader

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.option.dp
import chat.ui.ChatNavigator
import com.jaltavel.baselibrary.bean.FloatingScreenBody

/** The app-wide floating banner: its text slides across the top of the screen in front, one at a time. */
class FloatingScreenHelper {
    private var current: TextView? = null

    fun show(body: FloatingScreenBody?) {
        val content = body?.content
        val activity = ChatNavigator.currentActivity()
        // A banner that arrives while another is showing is dropped, not queued. The same happens
        // when the body has no text or no activity is in front.
        if (content.isNullOrEmpty() || activity == null || current != null) return
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val view = TextView(activity).apply {
            text = content
            setTextColor(Color.WHITE)
            setBackgroundColor(0x99000000.toInt())
            setPadding(dp(12), dp(4), dp(12), dp(4))
        }
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.TOP
        params.topMargin = dp(80)
        root.addView(view, params)
        current = view
        // The view starts one root width to the right and ends one width to the left. For example,
        // a 1080 px frame moves the text 2160 px in six seconds.
        view.translationX = root.width.toFloat()
        view.animate().translationX(-root.width.toFloat()).setDuration(DURATION_MS).withEndAction { release() }.start()
    }

    fun release() {
        current?.let { it.animate().cancel(); (it.parent as? ViewGroup)?.removeView(it) }
        current = null
    }

    companion object {
        private const val DURATION_MS = 6000L
    }
}
