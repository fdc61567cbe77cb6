/*
 * Animates the avatar image views inside contentLayout while the layout is attached. On attach,
 * each child starts after a random delay with a random avatar. It then loops through pulseAvatar,
 * scaleUpAvatar and scaleUpAvatarLoop with no end. attachGeneration ties each delayed start to one
 * attach, so starts queued before a detach or reattach are discarded, and detach cancels the
 * running animations.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dravario.ku.R

import app.option.loadImage
import app.option.ViewUtils
import app.util.AvatarSource
import app.util.CoroutineLauncher

import java.util.Random

class LoginAvatarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.comyuai_layout_login_avatar, this, true)
    }

    // Fades the avatar out, swaps in a new random one, fades it back in and repeats
    private fun pulseAvatar(imageView: ImageView, duration: Long) {
        // Each phase lasts the given duration, so 4000 ms gives an 8 s cycle. Each end action
        // starts the next phase, and the chain stops when the layout is detached.
        imageView.animate().scaleX(0.8f).scaleY(0.8f).alpha(0f)
            .setDuration(duration).withEndAction {
                scaleUpAvatar(imageView, duration, this)
            }.start()
    }

    /**
     * This runs while the avatar is invisible, so the image swap from AvatarSource.randomSource
     * happens out of sight before the avatar grows and fades back in.
     */
    private fun scaleUpAvatar(imageView: ImageView, duration: Long, loginAvatarLayout: LoginAvatarLayout) {
        imageView.loadImage(AvatarSource.randomSource(), 18f, 0)
        imageView.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
            .setDuration(duration).withEndAction {
                scaleUpAvatarLoop(loginAvatarLayout, imageView, duration)
            }.start()
    }

    private fun scaleUpAvatarLoop(loginAvatarLayout: LoginAvatarLayout, imageView: ImageView, duration: Long) {
        loginAvatarLayout.pulseAvatar(imageView, duration)
    }

    /**
     * Incremented on each detach; a delayed start runs only if the value it captured still
     * matches.
     */
    private var attachGeneration = 0

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val generation = attachGeneration
        val contentLayout = findViewById<FrameLayout>(R.id.contentLayout)
        val childCount = contentLayout.childCount
        // The avatar list is fetched once per attach, and each child picks from it on its own, so
        // two children can show the same path.
        val randomAvatars = AvatarSource.randomAvatars(childCount)

        for (i in 0 until childCount) {
            // nextInt(1500) gives 0–1499, so each child starts between 800 and 2299 ms after
            // attach, which staggers the pulses.
            CoroutineLauncher.runOnMainDelayed(Random().nextInt(1500) + 800L) {
                val path = randomAvatars.random()
                val imageView = contentLayout.getChildAt(i) as? ImageView
                // These checks stop a start queued before a detach from restarting the loop that
                // detach cancelled; children that are not ImageViews are skipped.
                if (imageView != null && generation == attachGeneration && isAttachedToWindow) {
                    ViewUtils.visible(imageView)
                    imageView.loadImage(path, 18f, 0)
                    pulseAvatar(imageView, 4000L)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        attachGeneration++
        val contentLayout = findViewById<FrameLayout>(R.id.contentLayout)
        for (i in 0 until contentLayout.childCount) {
            // This runs before super, so every child's chain is broken while the views are still
            // attached.
            contentLayout.getChildAt(i).animate().cancel()
        }
        super.onDetachedFromWindow()
    }

    val avatarViews = mutableMapOf<Int, View>()
}
