package app.option

import android.view.View
import android.widget.ImageView

fun setVisible(view: View?, visible: Boolean) = ViewUtils.setVisible(view, visible)

fun ImageView?.loadImage(url: String?, placeholderRes: Int) {
    loadImage(source = url, placeholder = placeholderRes)
}

fun ImageView?.loadImageWithTransform(url: String?, defaultResId: Int, callback: BitmapCallback?) {
    loadImageWithTransform(source = url, defaultRes = defaultResId, callback = callback)
}

fun loadThemedImage(target: ImageView?, url: String?, radiusDp: Float) {
    loadThemedImage(imageView = target, source = url, radiusDp = radiusDp)
}

/** Avatars and animated images go through the auto loader, others through the plain one. */
fun ImageView?.loadImageAuto(url: String?, radiusDp: Float, gifAnimation: Boolean, isAvatar: Boolean = false, placeholderRes: Int = -1) {
    if (gifAnimation || isAvatar) loadImageAuto(source = url, radiusDp = radiusDp, defaultRes = placeholderRes, isUser = isAvatar)
    else loadImage(source = url, radius = radiusDp, placeholder = if (placeholderRes == -1) 0 else placeholderRes)
}

val Int.dp: Int get() = ViewUtils.dp(this)

/** A blurred image; the border arguments are taken for the caller's frame but not drawn. */
fun ImageView?.loadBlurredImage(source: Any?, borderWidth: Int, radius: Int, borderColor: Int) {
    loadBlurredImage(source = source, radius = radius)
}
