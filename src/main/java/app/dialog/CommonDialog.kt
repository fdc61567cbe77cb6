/*
 * A Dialog with id-based view helpers and a fluent builder. DialogBuilder records the layout,
 * cancel rules, gravity, sizing, background, animation, texts and click listeners. build creates
 * the dialog, sets its content and window settings, and only then looks up views for the queued
 * texts and listeners, since those views exist only once the layout is in place. show builds and
 * shows in one call, and each alias method forwards to one setter.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

class CommonDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /** The view, or null where the layout has none (callers read it with ?.). */
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> getView(id: Int): T = findViewById<View>(id) as T

    fun <T : View> findView(id: Int): T = findViewById(id)

    /**
     * Ids that are missing or are not TextViews are ignored silently.
     */
    fun setText(id: Int, text: CharSequence?) {
        (findViewById<View>(id) as? TextView)?.text = text
    }

    fun setOnClickListener(id: Int, listener: View.OnClickListener?) {
        // A missing id is skipped; a null listener removes the view's current click listener.
        findViewById<View>(id)?.setOnClickListener(listener)
    }

    fun setViewClickListener(id: Int, listener: View.OnClickListener?) = setOnClickListener(id, listener)

    fun setViewClick(id: Int, listener: View.OnClickListener?) = setOnClickListener(id, listener)

    fun setOnClick(id: Int, listener: View.OnClickListener?) = setOnClickListener(id, listener)

    fun setClick(id: Int, listener: View.OnClickListener?) = setOnClickListener(id, listener)

    fun dismissDialog() {
        // The guard makes a call on a dialog that is not showing do nothing.
        if (isShowing) dismiss()
    }

    /**
     * A themeResId of 0 lets Dialog use the context's default dialog theme.
     */
    open class DialogBuilder @JvmOverloads constructor(private val context: Context, private val themeResId: Int = 0) {
        private var layoutId = 0
        private var cancelable = true
        private var cancelOnTouchOutside = true
        private var gravity = Gravity.CENTER
        private var fullWidth = false
        private var fullScreen = false
        private var transparent = false
        /**
         * Insertion order is kept, so texts and listeners are applied in the order set. Setting
         * the same id twice keeps the last value but its first position.
         */
        private val texts = LinkedHashMap<Int, CharSequence?>()
        private val listeners = LinkedHashMap<Int, View.OnClickListener?>()

        fun setLayout(layoutId: Int) = apply { this.layoutId = layoutId }
        fun setLayoutId(layoutId: Int) = setLayout(layoutId)
        fun setContentView(layoutId: Int) = setLayout(layoutId)
        fun setContentLayout(layoutId: Int) = setLayout(layoutId)
        fun layout(layoutId: Int) = setLayout(layoutId)

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun cancelable(cancelable: Boolean) = setCancelable(cancelable)

        fun setCanceledOnTouchOutside(cancel: Boolean) = apply { cancelOnTouchOutside = cancel }
        fun setCancelOnTouchOutside(cancel: Boolean) = setCanceledOnTouchOutside(cancel)
        fun outsideCancelable(cancel: Boolean) = setCanceledOnTouchOutside(cancel)

        fun setFullWidth() = apply { fullWidth = true }
        fun fullWidth() = setFullWidth()
        fun setFullScreen() = apply { fullScreen = true }

        /**
         * Bottom placement also forces full width. setGravityCenter afterwards recenters the
         * dialog but keeps it full width.
         */
        fun setBottom() = apply { gravity = Gravity.BOTTOM; fullWidth = true }
        fun setGravityBottom() = setBottom()
        fun setBottomGravity() = setBottom()
        fun setBottomStyle() = setBottom()
        fun fromBottom() = setBottom()
        fun setGravityCenter() = apply { gravity = Gravity.CENTER }
        fun setCenter() = setGravityCenter()

        fun transparent() = apply { transparent = true }
        /**
         * Returns the builder unchanged; build always requests no title anyway.
         */
        fun noTitle() = this
        fun applyWindowStyle() = apply { transparent = true }
        fun setDefaults() = apply { transparent = true; gravity = Gravity.CENTER }

        fun setText(id: Int, text: CharSequence?) = apply { texts[id] = text }

        fun setOnClickListener(id: Int, listener: View.OnClickListener?) = apply { listeners[id] = listener }
        fun setOnClickListenerByButtonId(id: Int, listener: View.OnClickListener?) = setOnClickListener(id, listener)
        fun setClickListener(id: Int, listener: View.OnClickListener?) = setOnClickListener(id, listener)

        fun build(): CommonDialog {
            val dialog = CommonDialog(context, themeResId)
            // Must come before setContentView, because window features can't be requested once
            // content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // A layoutId of 0 leaves no content view, so every later text and listener lookup
            // finds nothing.
            if (layoutId != 0) dialog.setContentView(layoutId)
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)
            // Any of transparent, fullWidth or fullScreen clears the theme background. For
            // example, setBottom alone gives a transparent, full-width window pinned to the
            // bottom.
            dialog.window?.let { window ->
                if (transparent || fullWidth || fullScreen) window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.setGravity(gravity)
                // fullScreen implies full width, while fullWidth alone leaves the height at
                // WRAP_CONTENT.
                val width = if (fullWidth || fullScreen) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
                val height = if (fullScreen) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
                window.setLayout(width, height)
                // animated is declared further down but is an ordinary property, so build sees
                // whatever setAnimationEnabled set.
                if (animated) window.setWindowAnimations(android.R.style.Animation_Dialog)
            }
            texts.forEach { (id, text) -> dialog.setText(id, text) }
            listeners.forEach { (id, l) -> dialog.setOnClickListener(id, l) }
            return dialog
        }

        fun show(): CommonDialog = build().also { it.show() }

        private var animated = false
        fun setAnimationEnabled() = apply { animated = true }
    }

    /**
     * A DialogBuilder with themeResId 0, so it uses the context's default dialog theme.
     */
    class Builder(context: Context) : DialogBuilder(context)
}
