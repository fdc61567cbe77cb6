/*
 * View extensions for visibility, null-safe text, debounced clicks, Glide avatar loading,
 * outline-based corner rounding and main-thread posting, most forwarding to ViewUtils. Most of
 * them accept a null receiver and then do nothing. The visibility helpers map false to GONE,
 * except invisibleIf, which switches between INVISIBLE and VISIBLE. Rounding installs an outline
 * provider and clips to it, so the view's current size is read each time the outline is rebuilt.
 */
package app.option

import android.graphics.Outline
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dravario.ku.R

/**
 * The text is set before visibility; a null or empty text clears the view to "" and hides it with
 * GONE.
 */
fun TextView?.setTextOrHide(text: CharSequence?) {
    ViewUtils.setText(this, text)
    ViewUtils.setVisible(this, !text.isNullOrEmpty())
}

/**
 * Reads true only for VISIBLE, so INVISIBLE, GONE and a null receiver all read false; writing
 * false makes the view GONE.
 */
var View?.shown: Boolean
    get() = this?.visibility == View.VISIBLE
    set(value) = ViewUtils.setVisible(this, value)

fun View?.setVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)
fun View?.visible(visible: Boolean) = ViewUtils.setVisible(this, visible)
fun View?.showOrGone(show: Boolean) = ViewUtils.setVisible(this, show)
fun View?.invisibleIf(invisible: Boolean) { this?.visibility = if (invisible) View.INVISIBLE else View.VISIBLE }
fun setViewVisible(view: View?, visible: Boolean) = ViewUtils.setVisible(view, visible)
fun setVisibleOrGone(view: View?, visible: Boolean) = ViewUtils.setVisible(view, visible)
/**
 * The flag is inverted before delegating, so gone=true hides the view with GONE.
 */
fun setGone(view: View?, gone: Boolean) = ViewUtils.setVisible(view, !gone)

fun CharSequence?.hasText(): Boolean = !this.isNullOrEmpty()
fun String?.orEmptyText(): String = this ?: ""
fun String?.safeText(): String = this ?: ""
fun String?.isEmptyOrNull(): Boolean = isEmptyOrNull(this)
fun String?.truncateWithEllipsis(displayCount: Int): String = truncateWithEllipsis(this, displayCount)

/**
 * Any value is shown through its toString, and a null value clears the text.
 */
fun TextView?.setValue(value: Any?) = ViewUtils.setText(this, value?.toString())

/**
 * Uses an 800 ms debounce window tracked per view in ViewUtils' click-time map.
 */
fun View?.setOnSingleClick(block: (View) -> Unit) = singleClick(800L, block)

fun ImageView?.loadAvatarImage(url: String?, circle: Boolean) {
    val view = this ?: return
    // Returns without loading when isActivityAlive reports false for the view's context.
    if (!isActivityAlive(view.context)) return
    val request = Glide.with(view).load(url)
    (if (circle) request.circleCrop() else request).into(view)
}

fun applyStyle(view: TextView?) {
    view?.setTextColor(ViewUtils.getColor(R.color.main_color3))
}

@JvmName("setViewRadius")
fun View.setRadius(radiusDp: Float) = setRadius(this, radiusDp)

fun setRadius(view: View?, radiusDp: Float) {
    view ?: return
    // The dp value is truncated to whole pixels before use, so 5dp at density 1.5 gives 7px rather
    // than 7.5.
    val radius = ViewUtils.dp(radiusDp).toFloat()
    view.outlineProvider = object : ViewOutlineProvider() {
        // Width and height are read whenever the outline is requested, so the rounding follows
        // later size changes.
        override fun getOutline(v: View, outline: Outline) = outline.setRoundRect(0, 0, v.width, v.height, radius)
    }
    // Without clipToOutline, only shadows would follow the rounded outline and the content would
    // not be clipped.
    view.clipToOutline = true
}

/**
 * A file-private main-looper handler that only doOnMainDelay uses.
 */
private val mainHandler = Handler(Looper.getMainLooper())

fun doInBackground(task: () -> Unit) = postOnBackground(task)
fun doOnMain(task: () -> Unit) = postOnMainThread(task)
fun doOnMainDelay(delayMs: Long, task: () -> Unit) {
    // Android treats a negative delay as 0, so the task runs on a later pass of the main loop.
    mainHandler.postDelayed(task, delayMs)
}


fun Outcome<*>.consume() = Unit

fun setOnClick(view: View?, listener: (View) -> Unit) = ViewUtils.setOnClick(view, View.OnClickListener(listener))

/**
 * Returns null when the fragment has no view, either before it is created or after it is
 * destroyed, or when the id is not found.
 */
fun <T : View> androidx.fragment.app.Fragment.findViewOrNull(id: Int): T? = view?.findViewById(id)

/**
 * For circle loads, the source is converted with toString (null stays null) for loadAvatarImage;
 * other sources go to the one-argument loadImageAuto.
 */
fun ImageView?.loadImageAuto(source: Any?, isCircle: Boolean) {
    if (isCircle) loadAvatarImage(source?.toString(), true) else loadImageAuto(source)
}
fun color(res: Int): Int = ViewUtils.getColor(res)
fun TextView?.setTextSafe(value: Any?) = ViewUtils.setText(this, value?.toString())
/**
 * Null becomes "", and surrounding whitespace is trimmed.
 */
fun String?.normalizeUrl(): String = this.orEmpty().trim()
