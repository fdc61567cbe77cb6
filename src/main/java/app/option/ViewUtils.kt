/*
 * Static view utilities exposed to Java through @JvmStatic, many under several alias names that
 * forward to one implementation. Pixel conversions use the application context's display metrics,
 * so every view is converted with the app-wide density. Visibility maps false to GONE, and the
 * text setters turn null into "". Debounced clicks keep each view's last accepted click time in a
 * WeakHashMap. bitmapCache hands out a process-wide bitmap map for callers to fill and read.
 */
package app.option

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.util.AppContext
import app.util.CommonUtil
import java.util.WeakHashMap

typealias ViewUtil = ViewUtils

object ViewUtils {
    /**
     * Weak keys let views that are no longer referenced drop out of the map. The map is not
     * synchronized; click listeners run on the main thread.
     */
    private val clickTimes = WeakHashMap<View, Long>()
    /**
     * Strongly held and never trimmed in this object; entries stay until a caller removes them
     * through bitmapCache.
     */
    private val bitmaps = HashMap<String, Bitmap>()

    /**
     * Every helper here that needs a context but is not given one uses this application context.
     */
    @JvmStatic fun getContext(): Context = AppContext.getContext()
    @JvmStatic fun getAppContext(): Context = getContext()
    @JvmStatic fun appContext(): Context = getContext()

    /**
     * Resolving through the application context means theme-dependent colours use the application
     * theme rather than an activity's theme.
     */
    @JvmStatic fun getColor(res: Int): Int = ContextCompat.getColor(getContext(), res)
    @JvmStatic fun getColor(context: Context, res: Int): Int = ContextCompat.getColor(context, res)
    @JvmStatic fun getColorCompat(res: Int): Int = getColor(res)
    @JvmStatic fun color(res: Int): Int = getColor(res)
    @JvmStatic fun colorOf(res: Int): Int = getColor(res)
    @JvmStatic fun resolveColor(res: Int): Int = getColor(res)

    /**
     * Truncates toward zero; for example, 3dp at density 2.75 is 8.25px, which gives 8.
     */
    @JvmStatic fun dp(value: Number): Int = dpF(value).toInt()
    @JvmStatic fun dpF(value: Number): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), getContext().resources.displayMetrics)
    @JvmStatic fun dpToPx(value: Number): Int = dp(value)
    @JvmStatic fun dp2px(value: Number): Int = dp(value)
    @JvmStatic fun dpToPxInt(value: Number): Int = dp(value)
    @JvmStatic fun dpToInt(value: Number): Int = dp(value)
    @JvmStatic fun toPx(value: Number): Int = dp(value)
    /**
     * Uses the metrics' sp scaling, which includes the font scale; 14sp scaled by 2.6 is 36.4,
     * truncated to 36.
     */
    @JvmStatic fun sp2px(value: Number): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value.toFloat(), getContext().resources.displayMetrics).toInt()
    @JvmStatic fun dpToPxFloat(value: Number): Float = dpF(value)

    /**
     * Hiding always uses GONE, which frees the view's layout space; a null view is ignored.
     */
    @JvmStatic fun setVisible(view: View?, visible: Boolean) { view?.visibility = if (visible) View.VISIBLE else View.GONE }
    @JvmStatic fun setVisibleOrGone(view: View?, visible: Boolean) = setVisible(view, visible)
    @JvmStatic fun visibleOrGone(view: View?, visible: Boolean) = setVisible(view, visible)
    @JvmStatic fun showIf(view: View?, visible: Boolean) = setVisible(view, visible)
    @JvmStatic fun visibleIf(view: View?, visible: Boolean) = setVisible(view, visible)
    @JvmStatic fun setVisibleIf(view: View?, visible: Boolean) = setVisible(view, visible)
    @JvmStatic fun hideIf(view: View?, hide: Boolean) = setVisible(view, !hide)
    @JvmStatic fun show(view: View?) = setVisible(view, true)
    @JvmStatic fun visible(view: View?) = show(view)
    @JvmStatic fun showView(view: View?) = show(view)
    @JvmStatic fun makeVisible(view: View?) = show(view)
    @JvmStatic fun setViewsVisible(vararg views: View?) = views.forEach { show(it) }
    @JvmStatic fun hide(view: View?) = setVisible(view, false)
    @JvmStatic fun gone(view: View?) = hide(view)
    @JvmStatic fun setGone(view: View?) = hide(view)
    @JvmStatic fun hideView(view: View?) = hide(view)
    /**
     * Each call queues one action on the view with a fixed 300 ms delay, and queued shows and
     * hides run in the order they were posted.
     */
    @JvmStatic fun showWithDelay(view: View?) { view?.postDelayed({ show(view) }, 300) }
    @JvmStatic fun hideWithDelay(view: View?) { view?.postDelayed({ hide(view) }, 300) }

    @JvmStatic fun setText(view: TextView?, text: CharSequence?) { view?.text = text ?: "" }
    @JvmStatic fun setTextSafe(view: TextView?, text: CharSequence?) = setText(view, text)
    @JvmStatic fun setTextSafely(view: TextView?, text: CharSequence?) = setText(view, text)
    @JvmStatic fun bindText(view: TextView?, text: CharSequence?) = setText(view, text)
    @JvmStatic fun setTextWithSpans(view: TextView?, text: CharSequence?) = setText(view, text)
    /**
     * A null or empty text also hides the view; any other text shows it.
     */
    @JvmStatic fun showText(view: TextView?, text: CharSequence?) {
        setText(view, text)
        setVisible(view, !text.isNullOrEmpty())
    }
    /**
     * Counts above 99 show as "99+", and counts of 0 or below hide the view. For example, 150
     * shows "99+" and stays visible, while 0 sets "0" but is GONE. Fractions are truncated only
     * for the comparisons, so 0.5 is hidden with the text "0.5".
     */
    @JvmStatic fun setCountText(view: TextView?, count: Number) {
        setText(view, if (count.toLong() > 99) "99+" else count.toString())
        setVisible(view, count.toLong() > 0)
    }
    @JvmStatic fun setBadgeCount(view: TextView?, count: Number) = setCountText(view, count)
    @JvmStatic fun showNumber(view: TextView?, number: Any?) = setText(view, number?.toString())
    /**
     * Places the cursor after the last character; null text gives position 0.
     */
    @JvmStatic fun moveCursorToEnd(view: EditText?) { view?.setSelection(view.text?.length ?: 0) }
    /**
     * Sets isEnabled on each non-null view; this one-argument form enables all of them.
     */
    @JvmStatic fun setAllEditable(views: Array<out TextView?>) = views.forEach { it?.isEnabled = true }
    @JvmStatic fun setAllEditable(views: Array<out TextView?>, editable: Boolean) = views.forEach { it?.isEnabled = editable }

    /** One soft beat: grow by a tenth and back. */
    @JvmStatic fun playPulse(view: View?) {
        // The shrink back starts from the growth's end action, so the two 300 ms steps run one
        // after the other, 600 ms in all.
        view?.animate()?.scaleX(1.1f)?.scaleY(1.1f)?.setDuration(300)
            ?.withEndAction { view.animate().scaleX(1f).scaleY(1f).setDuration(300).start() }?.start()
    }

    @JvmStatic fun setBold(view: TextView?) { view?.typeface = Typeface.DEFAULT_BOLD }
    @JvmStatic fun clearBold(view: TextView?) { view?.typeface = Typeface.DEFAULT }
    @JvmStatic @JvmOverloads fun setTextBold(views: Array<out TextView?>, bold: Boolean = true) =
        views.forEach { if (bold) setBold(it) else clearBold(it) }
    /**
     * Only the strike-through bit of paintFlags changes, and the other paint flags keep their
     * values.
     */
    @JvmStatic fun strikeThrough(view: TextView?) { view?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG } }
    @JvmStatic fun clearStrikeThrough(view: TextView?) { view?.let { it.paintFlags = it.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv() } }
    /**
     * Only alpha changes, so a muted view still receives clicks.
     */
    @JvmStatic fun setMuted(view: View?, muted: Boolean) { view?.alpha = if (muted) 0.5f else 1f }
    @JvmStatic fun setEnabledState(view: View?, enabled: Boolean) { view?.isEnabled = enabled }
    @JvmStatic fun setOnlineStatus(view: View?, online: Boolean) = setVisible(view, online)
    /**
     * The elevation is given in dp and converted to pixels with dpF.
     */
    @JvmStatic fun setElevation(view: View?, elevation: Float) { view?.elevation = dpF(elevation) }
    @JvmStatic fun resetTranslation(view: View?) { view?.translationX = 0f; view?.translationY = 0f }
    @JvmStatic fun reset(view: View?) { resetTranslation(view); view?.alpha = 1f }

    /**
     * Keeps the fractional pixel radius from dpF, so 5dp at density 1.5 gives 7.5px here but 7px
     * in the MainTabsExt setRadius.
     */
    @JvmStatic fun setRadius(view: View?, radius: Float) {
        view ?: return
        val px = dpF(radius)
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) = outline.setRoundRect(0, 0, v.width, v.height, px)
        }
        view.clipToOutline = true
    }
    @JvmStatic fun setRoundCorner(view: View?, radius: Float) = setRadius(view, radius)
    @JvmStatic fun setCornerRadius(view: View?, radius: Float) = setRadius(view, radius)
    @JvmStatic fun setRoundRadius(view: View?, radius: Float) = setRadius(view, radius)
    @JvmStatic fun setRoundedCorner(view: View?, radius: Float) = setRadius(view, radius)
    @JvmStatic @JvmOverloads fun roundCorners(view: View?, radius: Float = 10f) = setRadius(view, radius)
    /**
     * Reassigning layoutParams makes the view request a new layout so the new size is applied. A
     * view without layout params is only rounded.
     */
    @JvmStatic fun setRoundCorners(view: View?, radius: Float, width: Int, height: Int) {
        view?.layoutParams?.let { it.width = width; it.height = height; view.layoutParams = it }
        setRadius(view, radius)
    }
    /**
     * Returns the live map rather than a copy, so a caller's puts and removes change the shared
     * cache.
     */
    @JvmStatic fun bitmapCache(): MutableMap<String, Bitmap> = bitmaps
    /**
     * The radius is given in dp and converted with dpF before it is set on the rounded drawable.
     */
    @JvmStatic fun setRoundedBitmap(bitmap: Bitmap, view: ImageView?, radius: Float) {
        view ?: return
        view.setImageDrawable(RoundedBitmapDrawableFactory.create(view.resources, bitmap).apply { cornerRadius = dpF(radius) })
    }

    /**
     * Sets the height to CommonUtil's status bar height; a view without layout params is left
     * unchanged.
     */
    @JvmStatic fun setStatusBarHeight(view: View?) {
        view?.layoutParams?.let { it.height = CommonUtil.getStatusBarHeight(); view.layoutParams = it }
    }
    @JvmStatic fun applyStateBarHeight(view: View?) = setStatusBarHeight(view)
    @JvmStatic fun adaptStatusBar(view: View?) = setStatusBarHeight(view)
    /**
     * With fit=false nothing happens; the default true behaves like setStatusBarHeight.
     */
    @JvmStatic @JvmOverloads fun fitStatusBar(view: View?, fit: Boolean = true) { if (fit) setStatusBarHeight(view) }
    /**
     * The top padding is replaced with the status bar height rather than added to, so calling this
     * twice does not double it.
     */
    @JvmStatic fun applyStatusBarPadding(view: View?) {
        view?.setPadding(view.paddingLeft, CommonUtil.getStatusBarHeight(), view.paddingRight, view.paddingBottom)
    }
    @JvmStatic fun setStatusBarPadding(view: View?) = applyStatusBarPadding(view)
    @JvmStatic fun adjustTopLayout(view: View?) = applyStatusBarPadding(view)

    /**
     * A null view, or one never clicked, reads 0.
     */
    @JvmStatic fun getLastClickTime(view: View?): Long = view?.let { clickTimes[it] } ?: 0L
    @JvmStatic fun lastClickTime(view: View?): Long = getLastClickTime(view)
    @JvmStatic fun setLastClickTime(view: View?, time: Long) { if (view != null) clickTimes[view] = time }
    /**
     * Follows the same rule as singleClick: a click counts only after more than interval ms since
     * the last accepted one, and rejected clicks leave the time unchanged. The time is recorded
     * even when listener is null.
     */
    @JvmStatic @JvmOverloads fun setDebouncedClick(view: View?, listener: View.OnClickListener?, interval: Long = 800L) {
        view?.setOnClickListener { v ->
            val now = System.currentTimeMillis()
            if (now - getLastClickTime(v) > interval) {
                setLastClickTime(v, now)
                listener?.onClick(v)
            }
        }
    }
    /**
     * Clicks set through either alias are debounced with the default 800 ms.
     */
    @JvmStatic fun setOnClick(view: View?, listener: View.OnClickListener?) = setDebouncedClick(view, listener)
    @JvmStatic fun onClick(view: View?, listener: View.OnClickListener?) = setDebouncedClick(view, listener)

    /**
     * Each call adds one more watcher, and earlier watchers stay in place.
     */
    @JvmStatic fun addTextChanged(view: TextView?, after: (CharSequence?) -> Unit) {
        view?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, a: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = after(s)
        })
    }
    @JvmStatic fun onTextChanged(view: TextView?, after: (CharSequence?) -> Unit) = addTextChanged(view, after)
    @JvmStatic fun addTextWatcher(view: TextView?, after: (CharSequence?) -> Unit) = addTextChanged(view, after)
    /**
     * Only disabling acts, by clearing the view's current animation; enabled=true does nothing.
     */
    @JvmStatic fun setAnimationEnabled(view: View?, enabled: Boolean) {
        if (!enabled) view?.clearAnimation()
    }
    /**
     * Adding 0.5 before truncation rounds to the nearest dp; at density 3, 46px is 15.33, which
     * gives 15, and 47px is 15.67, which gives 16.
     */
    @JvmStatic fun px2dp(value: Number): Int =
        (value.toFloat() / getContext().resources.displayMetrics.density + 0.5f).toInt()
}
