/*
 * Pans the picture vertically. A 20-second linear animator runs from 0 to 1 and back forever, and
 * each frame scrollTo turns its fraction into an image matrix; the animation runs only while the
 * view is attached.
 */
package zyxd.ycm.live.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView

/** Login background that scrolls its (taller) image slowly up and down while the view is attached. */
class VerticalMarqueeImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 20000
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener { scrollTo(it.animatedValue as Float) }
    }

    init {
        scaleType = ScaleType.MATRIX
    }

    private fun scrollTo(fraction: Float) {
        val d = drawable ?: return
        if (width == 0 || d.intrinsicWidth <= 0) return
        val scale = width.toFloat() / d.intrinsicWidth
        // The image is scaled to the view's width and panned over its overflow: a 1080×3000 image
        // in a 540×1200 view gets scale 0.5, height 1500 and extra 300, so fraction 0.5 shifts it
        // up 150 px. An image no taller than the view gets extra 0 and stays put.
        val extra = (d.intrinsicHeight * scale - height).coerceAtLeast(0f)
        imageMatrix = Matrix().apply { setScale(scale, scale); postTranslate(0f, -extra * fraction) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator.start()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }
}
