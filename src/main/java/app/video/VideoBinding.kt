package app.video

import android.media.MediaPlayer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/** Plays item [position] in [layout]; [onComplete] hears the end of each play. */
fun VideoPreferenceAdapterBase.bindVideo(
    layout: FrameLayout?,
    iv: ImageView? = null,
    position: Int,
    loop: Boolean = false,
    playNow: Boolean = true,
    showCover: Boolean = true,
    mute: Boolean = false,
    onComplete: ((MediaPlayer) -> Unit)? = null
) {
    playVideo(layout, iv, position, fullScreen = false, loopPlay = loop,
        listener = onComplete?.let { cb -> MediaPlayer.OnCompletionListener { cb(it) } })
    (if (mute) 0f else 1f).let { getVideoView()?.setVolume(it, it) }
    if (!playNow) getVideoView()?.pause()
    iv?.visibility = if (showCover && !playNow) View.VISIBLE else View.GONE
}

/** Prepares item [position]; [onReady] gets the duration and a play() to start it when wanted. */
fun VideoPreferenceAdapterBase.prepareVideo(
    layout: FrameLayout?,
    iv: ImageView? = null,
    position: Int,
    playNow: Boolean,
    onReady: ((Int, () -> Unit) -> Unit)? = null
) {
    prepareVideo(layout, iv, position, fullScreen = false, callback = { duration, play ->
        if (playNow) play()
        onReady?.invoke(duration, play)
    })
}
