/*
 * Builds the entry and exit animations for a reward row, each lasting 300 ms with one shared
 * interpolator.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation

/** The slide-in and fade-out of a reward row. */
object GiftAnimUtils {
    @JvmStatic
    fun getInAnimation(context: Context?): AnimationSet = AnimationSet(true).apply {
        // Slides in from one own width to the left while fading in.
        addAnimation(TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f))
        addAnimation(AlphaAnimation(0f, 1f))
        duration = 300
    }

    @JvmStatic
    fun getOutAnimation(context: Context?): AnimationSet = AnimationSet(true).apply {
        // Moves up by one own height while fading out.
        addAnimation(TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f))
        addAnimation(AlphaAnimation(1f, 0f))
        duration = 300
    }
}
