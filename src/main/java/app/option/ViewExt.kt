/*
 * View, colour, text and click extensions, nearly all thin forwards to ViewUtils. Several names
 * exist both as a top-level function and as an extension with the same JVM signature, so the
 * top-level ones carry @JvmName to avoid a clash. Hiding means GONE, except inVisible, which uses
 * INVISIBLE. singleClick reads and writes the same per-view click time as
 * ViewUtils.setDebouncedClick, so both debounce against one shared record.
 */
package app.option

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.CommonUtil

@JvmName("showView")
fun show(view: View?) = ViewUtils.show(view)
fun View?.show() = ViewUtils.show(this)
@JvmName("hideView")
fun hide(view: View?) = ViewUtils.hide(view)
fun View?.hide() = ViewUtils.hide(this)
@JvmName("goneView")
fun gone(view: View?) = ViewUtils.hide(view)
fun View?.gone() = ViewUtils.hide(this)
fun View?.visible() = ViewUtils.show(this)
/**
 * INVISIBLE keeps the view's layout space, unlike gone().
 */
fun View?.inVisible() { this?.visibility = View.INVISIBLE }
/**
 * The flag is inverted, so goneIf(true) hides the view with GONE.
 */
fun View?.goneIf(gone: Boolean) = ViewUtils.setVisible(this, !gone)
@JvmName("setViewVisibleIf")
fun setVisibleIf(view: View?, visible: Boolean) = ViewUtils.setVisible(view, visible)
fun View?.setVisibleIf(visible: Boolean) = ViewUtils.setVisible(this, visible)

/**
 * All three names truncate to whole pixels; for example, 1.5dp at density 3 is 4.5, which gives 4.
 */
fun dp(value: Number): Int = ViewUtils.dp(value)
fun dp2px(value: Number): Int = ViewUtils.dp(value)
fun dpToPx(value: Number): Int = ViewUtils.dp(value)
fun getColor(res: Int): Int = ViewUtils.getColor(res)
@JvmName("resColorOf")
fun resColor(res: Int): Int = ViewUtils.getColor(res)
/**
 * The receiver is read as a colour resource id, not as a colour int.
 */
fun Int.resColor(): Int = ViewUtils.getColor(this)

@JvmName("setTextOf")
fun setText(view: TextView?, text: CharSequence?) = ViewUtils.setText(view, text)
@JvmName("setTextValueOf")
fun setTextValue(view: TextView?, text: CharSequence?) = ViewUtils.setText(view, text)
fun TextView?.setTextValue(text: CharSequence?) = ViewUtils.setText(this, text)
fun TextView?.setViewText(text: CharSequence?) = ViewUtils.setText(this, text)
fun TextView?.setSafeText(text: CharSequence?) = ViewUtils.setText(this, text)

/**
 * The callback receives the text after each change, with a null Editable giving "". Each call adds
 * another watcher.
 */
fun TextView.afterTextChanged(after: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, a: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = after(s?.toString() ?: "")
    })
}

/**
 * A click counts only when more than interval ms have passed since the last accepted click on this
 * view. With 800, clicks at 0, 500 and 900 ms run the block at 0 and 900, because the ignored
 * click at 500 does not move the time. A view never clicked reads 0, so its first click passes for
 * any ordinary interval. The time is stored before block runs.
 */
fun View?.singleClick(interval: Long = 800L, block: (View) -> Unit) {
    // Setting this listener replaces any click listener the view already has.
    this?.setOnClickListener { v ->
        val now = System.currentTimeMillis()
        if (now - ViewUtils.getLastClickTime(v) > interval) {
            ViewUtils.setLastClickTime(v, now)
            block(v)
        }
    }
}

/**
 * Sets the same listener on every non-null view; a null listener clears their listeners.
 */
fun setOnClickListeners(views: Array<View?>, listener: View.OnClickListener?) = views.forEach { it?.setOnClickListener(listener) }

fun View?.fitStatusBarHeight() = ViewUtils.setStatusBarHeight(this)

fun String?.safeString(): String = this ?: ""
/**
 * Blank text counts as empty here, so whitespace-only text gives true, unlike isEmptyStr.
 */
fun CharSequence?.isEmptyText(): Boolean = this.isNullOrBlank()
fun CharSequence?.isNotEmptyText(): Boolean = !this.isNullOrBlank()
@JvmName("isNotEmptyTextOf")
fun isNotEmptyText(text: CharSequence?): Boolean = !text.isNullOrBlank()

/**
 * Returning the receiver allows chaining, so flag.whenTrue { a() }.whenFalse { b() } runs exactly
 * one of the two blocks.
 */
inline fun Boolean.whenTrue(block: () -> Unit): Boolean {
    if (this) block()
    return this
}

inline fun Boolean.whenFalse(block: () -> Unit): Boolean {
    if (!this) block()
    return this
}

fun View.trackEvent(event: String) = CommonUtil.trackEvent(context, event)
fun android.app.Activity.trackEvent(event: String) = CommonUtil.trackEvent(this, event)
fun <T : View> View.findViewOrNull(id: Int): T? = findViewById(id)
fun <T : View> android.app.Activity.findViewOrNull(id: Int): T? = findViewById(id)
/**
 * Behaves the same as fitStatusBarHeight, because ViewUtils.fitStatusBar defaults fit to true.
 */
fun View?.fitStatusBar() = ViewUtils.fitStatusBar(this)
fun com.google.android.material.tabs.TabLayout.Tab?.setTabTitle(title: CharSequence?) {
    this?.text = title
}
/**
 * Titles are applied after setupWithViewPager has rebuilt the tabs from the pager's adapter.
 * Titles beyond the tab count are dropped, because getTabAt returns null out of range.
 */
fun com.google.android.material.tabs.TabLayout.setupWithTitles(pager: androidx.viewpager.widget.ViewPager, titles: List<String>) {
    setupWithViewPager(pager)
    titles.forEachIndexed { i, title -> getTabAt(i)?.text = title }
}
fun View?.setRoundCorner(radius: Float) = ViewUtils.setRoundCorner(this, radius)
/**
 * The number is shown as text; it is not used as a string resource id, as TextView.setText(Int)
 * would use it.
 */
fun TextView?.setTextSafely(value: Int) = ViewUtils.setText(this, value.toString())
fun colorOf(res: Int): Int = ViewUtils.colorOf(res)

fun setIntText(view: TextView?, value: Int) = ViewUtils.setText(view, value.toString())
