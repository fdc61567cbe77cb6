/*
 * Visibility, text, click-time and Glide image-loading extensions. The visibility ones forward to
 * ViewUtils, with false meaning GONE. The image loaders are null-safe ImageView extensions that
 * either build a Glide request directly, after an isActivityAlive check, or pass on to other
 * loadImage overloads. lastClickTime exposes the same per-view time that singleClick and
 * setDebouncedClick read and write.
 */
package app.option

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import app.util.ImageOptionsFactory
import app.util.ImageScaleType
import com.bumptech.glide.Glide

fun View?.visibleOrGone(visible: Boolean) = ViewUtils.setVisible(this, visible)
fun View?.viewVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)
fun View?.visibleIf(visible: Boolean) = ViewUtils.setVisible(this, visible)
fun View?.showIf(visible: Boolean) = ViewUtils.setVisible(this, visible)
fun View?.hideIf(hide: Boolean) = ViewUtils.setVisible(this, !hide)
fun View?.showView() = ViewUtils.show(this)
fun View?.hideView() = ViewUtils.hide(this)
fun invisible(view: View?) { view?.visibility = View.INVISIBLE }
fun Number.toPx(): Int = ViewUtils.dp(this)
fun TextView?.bindText(text: CharSequence?) = ViewUtils.setText(this, text)
fun applyTextStyle(view: TextView?) = ViewUtils.setBold(view)
fun setTextSafely(view: TextView?, text: CharSequence?) = ViewUtils.setText(view, text)
fun setStatusBarHeight(view: View?) = ViewUtils.setStatusBarHeight(view)
fun String?.isEmptyValue(): Boolean = isEmptyOrNull(this)

/**
 * Reads 0 for a view that has never been clicked.
 */
var View.lastClickTime: Long
    get() = ViewUtils.getLastClickTime(this)
    set(value) = ViewUtils.setLastClickTime(this, value)

/**
 * The animation starts from the current alpha, so a new fade continues from wherever the last one
 * left off.
 */
fun View.animateAlpha(to: Float, duration: Long) {
    ObjectAnimator.ofFloat(this, View.ALPHA, alpha, to).setDuration(duration).start()
}

/**
 * Focus is requested first because the input method attaches to the focused view.
 */
fun View.showKeyboard() {
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, 0)
}

fun ImageView?.loadCircleImage(source: Any?, defaultRes: Int, borderWidth: Int, borderColor: Int) =
    loadImageWithTransform(source, defaultRes)

fun ImageView?.loadCornerImage(source: Any?, radiusDp: Float) = loadImage(source, radiusDp)

/**
 * The scale and corners come from ImageOptionsFactory, and defaultRes serves as both the
 * placeholder and the error image.
 */
fun ImageView?.loadWithConfigSize(source: Any?, scaleType: ImageScaleType, radius: Int, defaultRes: Int) {
    val view = this ?: return
    if (!isActivityAlive(view.context)) return
    Glide.with(view).load(source).apply(ImageOptionsFactory.create(scaleType, radius))
        .placeholder(defaultRes).error(defaultRes).into(view)
}

/**
 * Passes a radius of 0f to the three-argument loadImage.
 */
fun ImageView?.loadImage(source: Any?, placeholder: Int) = loadImage(source, 0f, placeholder)

fun ImageView?.loadImageWithTransform(source: Any?, borderWidth: Int, borderColor: Int) {
    // Loads the source circle-cropped with no placeholder, and skips the load when isActivityAlive
    // reports false.
    val view = this ?: return
    if (!isActivityAlive(view.context)) return
    Glide.with(view).load(source).circleCrop().into(view)
}
