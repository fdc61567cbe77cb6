package com.jaltavel.baselibrary.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/** The bounce of a reward row's "xN" count on each combo. */
class ComboAnim {
    fun play(view: View) {
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1.6f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.6f, 1f)
            )
            duration = 300
            start()
        }
    }
}
