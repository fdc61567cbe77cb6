/*
 * Holds one shared MediaPlayer, the view it animates and that view's idle icon as shared state.
 * playVoice first calls stopVoice, which releases the old player and puts the old view back to its
 * idle icon. It then starts the GIF and prepares the new audio asynchronously. Completion, a
 * player error and a setup exception each run stopVoice and then onDone.
 */
package app.util

import android.content.Context
import android.media.MediaPlayer
import android.widget.ImageView
import com.bumptech.glide.Glide
import java.lang.ref.WeakReference

/**
 * Voice-greeting icons: plays one voice at a time, showing the animated icon while it plays and
 * the idle icon again when it ends, fails or is stopped; onDone(true) reports that it ended.
 */
object ImageLoader2 {
    private var player: MediaPlayer? = null
    /**
     * Weak, so a view that leaves the screen can still be collected while audio plays.
     */
    private var playingView: WeakReference<ImageView>? = null
    private var idleRes = 0

    fun load(iv: ImageView?, res: Int) {
        iv ?: return
        // Glide is bound to the view's lifecycle here.
        Glide.with(iv).load(res).into(iv)
    }

    fun setImage(iv: ImageView?, res: Int) = load(iv, res)

    fun showIcon(iv: ImageView?, res: Int) = load(iv, res)

    fun showStaticImage(iv: ImageView?, res: Int) {
        // Stopping first restores the previously playing view before the new image is set.
        stopVoice()
        iv?.setImageResource(res)
    }

    fun playVoiceGif(context: Context?, iv: ImageView?, gifRes: Int, idleRes: Int, url: String, onDone: ((Boolean) -> Unit)?) =
        playVoice(context, iv, gifRes, idleRes, url, onDone)

    fun playVoice(context: Context?, iv: ImageView?, gifRes: Int, idleRes: Int, url: String, onDone: ((Boolean) -> Unit)? = null) {
        stopVoice()
        this.idleRes = idleRes
        playingView = WeakReference(iv)
        // The animation needs both a context and a view; without them, only the audio plays.
        if (iv != null && context != null) Glide.with(context).asGif().load(gifRes).into(iv)
        val mp = MediaPlayer()
        player = mp
        try {
            mp.setDataSource(url)
            // Playback begins only once asynchronous preparation is done.
            mp.setOnPreparedListener { it.start() }
            mp.setOnCompletionListener {
                stopVoice()
                onDone?.invoke(true)
            }
            mp.setOnErrorListener { _, _, _ ->
                stopVoice()
                onDone?.invoke(true)
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                true
            }
            mp.prepareAsync()
        } catch (e: Exception) {
            LogUtil.log("语音播放失败：" + e.message)
            stopVoice()
            onDone?.invoke(true)
        }
    }

    fun stopVoice(iv: ImageView? = null, idleRes: Int = 0) {
        player?.let {
            try {
                // stop throws IllegalStateException in states such as still preparing. That
                // exception is ignored so release still runs.
                it.stop()
            } catch (_: IllegalStateException) {
            }
            it.release()
        }
        player = null
        // An explicit view or idle id overrides the stored ones. When both the given and stored
        // idle ids are 0, the image is left as it is.
        val view = iv ?: playingView?.get()
        val res = if (idleRes != 0) idleRes else this.idleRes
        if (view != null && res != 0) view.setImageResource(res)
        // Clearing the view keeps a later stop from resetting it again.
        playingView = null
    }

    /**
     * Same as stopVoice with no arguments.
     */
    fun clear() = stopVoice()

    /** Plays a voice file without an animated view; [onDone] gets whether it played to the end. */
    fun playVoice(url: String, onDone: ((Boolean) -> Unit)?) = playVoice(null, null, 0, 0, url, onDone)
}
