/*
 * Moves satellite child views along circular orbits around the view's center and can show a
 * rotating sweep overlay. A never-ending ValueAnimator started on attach acts as a per-frame tick
 * that recomputes each satellite's translation from uptime elapsed since startTime. onLayout keeps
 * the orbit center in step with the size. startAnimation toggles the sweep, a 4-second linear
 * rotation of the swipe image shown together with the star image. Detaching cancels both.
 */
package zyxd.ycm.live.ui.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.dravario.ku.R
import kotlin.math.cos
import kotlin.math.sin

class SatelliteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val TAG = "SatelliteView"
    private var startTime = 0L

    /**
     * Multiplies every satellite's angle and is read on each frame, so a change takes effect at
     * once; a negative value reverses the orbits and 0 holds them at their offsets.
     */
    var speed = 1f

    private var rotateAnimator: ValueAnimator? = null

    private var centerX = 0f
    private var centerY = 0f

    private val satellites = mutableListOf<Satellite>()
    private val spinAnimator: ValueAnimator
    private val starView: ImageView
    private val swipeView: ImageView

    init {
        val content = inflate(context, R.layout.comyuai_view_satellite, this)

        // The animated fraction is never read; the Long.MAX_VALUE duration with infinite repeat
        // only keeps update callbacks coming, and positions come from wall-clock uptime.
        spinAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = Long.MAX_VALUE
            repeatCount = ValueAnimator.INFINITE
            interpolator = null
            addUpdateListener {
                val elapsedTime = SystemClock.uptimeMillis() - startTime
                updatePositions(elapsedTime)
            }
        }

        starView = content.findViewById(R.id.starIv)
        swipeView = content.findViewById(R.id.swipe)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!spinAnimator.isRunning) {
            // startTime is reset only on a fresh start, so after a detach and re-attach the
            // satellites begin again from their offset angles.
            startTime = SystemClock.uptimeMillis()
            spinAnimator.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        spinAnimator.cancel()
        stopAnimation()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // 居中设置
        centerX = width / 2f
        centerY = height / 2f
    }

    fun hasSatellites(): Boolean {
        return satellites.isNotEmpty()
    }

    fun addSatellites(list: List<Satellite>) {
        list.forEach {
            addView(it.view)
            satellites += it
        }
        // Brings the sweep above the satellites just added, both in child order and by elevation.
        swipeView.bringToFront()
        ViewCompat.setElevation(swipeView, 100f)
    }

    fun startAnimation() {
        // Acts as a toggle: a call while the sweep is running stops it instead of restarting.
        if (rotateAnimator?.isRunning == true) {
            stopAnimation()
            return
        }
        starView.visibility = View.VISIBLE
        swipeView.visibility = View.VISIBLE
        // Deferred so the pivot is taken from swipeView's height after it has been made visible.
        swipeView.post {
            startSwipeRotation()
        }
    }

    fun stopAnimation() {
        rotateAnimator?.cancel()
        // Cancel leaves the view at its current angle, so rotation is reset to 0 by hand.
        swipeView.rotation = 0f
        swipeView.visibility = View.GONE
        starView.visibility = View.GONE
    }

    private fun startSwipeRotation() {
        // Pivot at the bottom-left corner, so the image sweeps around that point.
        swipeView.pivotX = 0f
        swipeView.pivotY = swipeView.height.toFloat()

        rotateAnimator?.cancel()
        rotateAnimator = ObjectAnimator.ofFloat(swipeView, View.ROTATION, 0f, 360f).apply {
            duration = 4000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }

    private fun updatePositions(elapsedTime: Long) {
        // 旋转速度（度/秒）
        val angle = elapsedTime / 1000f * 22.5f
        satellites.forEach { satellite ->
            val orbitAngle = (angle * satellite.rate * satellite.direction * speed + satellite.offset) % 360f
            val radian = Math.toRadians(orbitAngle.toDouble())
            // The half width and half height use Int division, so odd sizes round down by half a
            // pixel.
            val x = centerX + satellite.radius * cos(radian) - satellite.view.width / 2
            val y = centerY + satellite.radius * sin(radian) - satellite.view.height / 2
            satellite.view.translationX = x.toFloat()
            satellite.view.translationY = y.toFloat()
        }
    }
}
