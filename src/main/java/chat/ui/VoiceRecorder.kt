/*
 * Records one voice take at a time to an AAC file in the cache folder and plays a take back, all
 * through one shared Engine reached via instance.engine(). Starting a take first releases any
 * earlier recording and playback. A take ends in stopRecording, whether it is called directly or
 * fired by the time limit posted on the main handler, and the Callback given at start reports the
 * result. Each callback is cleared before it is invoked, so it fires at most once. The path and
 * length of the last take stay available until discard.
 */
package chat.ui

import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import app.util.AppContext
import java.io.File

/** The voice-sign recorder: one take at a time into the cache folder (AAC), and playback of a take. */
class VoiceRecorder private constructor() {

    /**
     * cancelled is true when a take or playback failed or was cut short, and false when it
     * finished normally.
     */
    interface Callback {
        fun onComplete(cancelled: Boolean)
    }

    private val engine = Engine()

    fun engine(): Engine = engine

    class Engine {
        private var recorder: MediaRecorder? = null
        private var player: MediaPlayer? = null
        private var recordCallback: Callback? = null
        private var playCallback: Callback? = null
        private var path: String? = null
        private var startTime = 0L
        private var seconds = 0
        /**
         * Posted as the time limit. stopRecording removes it, so a take stopped by hand is not
         * stopped a second time.
         */
        private val limitTask = Runnable { stopRecording() }

        /** Starts a take that stops by itself after [maxDurationMs] (0: no limit). */
        fun startRecording(callback: Callback, maxDurationMs: Long) {
            // Drops the previous take's callback without calling it, then stops any take and
            // playback, so only one of each exists at a time.
            release()
            // The timestamp in the name gives each take a new file.
            val file = File(AppContext.getContext().cacheDir, "voice_sign_${System.currentTimeMillis()}.m4a")
            try {
                recorder = MediaRecorder()
                recorder?.apply {
                    setAudioSource(MediaRecorder.AudioSource.MIC)
                    setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                    setOutputFile(file.path)
                    prepare()
                    start()
                }
            } catch (e: Exception) {
                // On any setup failure the recorder is freed and the callback hears cancelled at
                // once. path and recordCallback are not updated.
                recorder?.release()
                recorder = null
                callback.onComplete(true)
                return
            }
            path = file.path
            recordCallback = callback
            startTime = System.currentTimeMillis()
            if (maxDurationMs > 0) AppContext.mainHandler.postDelayed(limitTask, maxDurationMs)
        }

        fun isRecording(): Boolean = recorder != null

        fun pauseRecording() {
            // MediaRecorder.pause exists only from API 24 (N). Below that level, and on any error,
            // nothing happens. Time spent paused still counts toward the seconds computed in
            // stopRecording.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) runCatching { recorder?.pause() }
        }

        /** Ends the take; the callback of [startRecording] then reports it. */
        fun stopRecording() {
            AppContext.mainHandler.removeCallbacks(limitTask)
            // recorder is cleared before stop, so isRecording turns false at once and a repeated
            // call returns here.
            val r = recorder ?: return
            recorder = null
            // Whole seconds, truncated: a 2.9 s take gives 2.
            seconds = ((System.currentTimeMillis() - startTime) / 1000).toInt()
            // MediaRecorder.stop throws when no valid audio was captured. The take is then
            // reported as cancelled and its path forgotten.
            val ok = runCatching { r.stop() }.isSuccess
            r.release()
            if (!ok) path = null
            recordCallback?.also { recordCallback = null }?.onComplete(!ok)
        }

        /** Length in seconds of the last take. */
        fun duration(): Int = seconds

        fun filePath(): String? = path

        fun discard() {
            stopPlayback()
            // Deletes the last take's file and resets its path and length, stopping any playback
            // first.
            path?.let { File(it).delete() }
            path = null
            seconds = 0
        }

        fun isPlaying(): Boolean = player?.isPlaying == true

        fun play(path: String?, callback: Callback) {
            stopPlayback()
            // A null path reports cancelled at once, without creating a player.
            if (path == null) return callback.onComplete(true)
            playCallback = callback
            player = MediaPlayer()
            player?.apply {
                try {
                    setDataSource(path)
                    // A natural end of playback reports cancelled = false.
                    setOnCompletionListener { stopPlayback(false) }
                    prepare()
                    start()
                } catch (e: Exception) {
                    // A failed setup frees the player and reports cancelled.
                    stopPlayback()
                }
            }
        }

        fun stopPlayback() = stopPlayback(true)

        private fun stopPlayback(cancelled: Boolean) {
            // stop can throw in some player states; release runs either way.
            player?.let { runCatching { it.stop() }; it.release() }
            player = null
            playCallback?.also { playCallback = null }?.onComplete(cancelled)
        }

        fun release() {
            // The record callback is cleared first, so stopping here notifies no one about the
            // take. A playback callback still hears cancelled.
            recordCallback = null
            stopRecording()
            stopPlayback()
        }
    }

    companion object {
        /**
         * Created lazily on first access, giving one instance for the process.
         */
        @JvmStatic
        val instance: VoiceRecorder by lazy { VoiceRecorder() }
    }
}
