package app.util

import android.view.animation.Animation

/** An Animation.AnimationListener whose callbacks do nothing unless overridden. */
abstract class AnimationAdapter : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}
