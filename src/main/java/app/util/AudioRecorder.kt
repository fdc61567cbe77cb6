/*
 * Records voice messages through one shared instance. startRecord releases any earlier recording,
 * writes a timestamped .m4a file in the cache folder and posts a main-thread timer. That timer
 * stops the recording at the limit and tells the listener to hide. stopRecord cancels the timer,
 * measures the length and frees the recorder.
 */
package app.util

import android.Manifest
import android.media.MediaRecorder
import androidx.fragment.app.FragmentActivity
import ui.InputPanel
import java.io.File

/** Records one voice message at a time into the cache folder (AAC, at most 60 s). */
class AudioRecorder private constructor() {
    private var recorder: MediaRecorder? = null
    private var startTime = 0L
    private var duration = 0
    private var listener: InputPanel.Listener? = null
    var recordPath: String? = null
        private set

    /**
     * Runs MAX_MS after start unless stopRecord removes it first.
     */
    private val limitTask = Runnable {
        stopRecord()
        listener?.onVisibilityChanged(false)
    }

    fun startRecord(listener: InputPanel.Listener?) {
        // Ends any previous recording and drops its listener before the new one starts.
        release()
        this.listener = listener
        val file = File(AppContext.getContext().cacheDir, "voice_${System.currentTimeMillis()}.m4a")
        try {
            recorder = MediaRecorder().also { recorder = it }.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.path)
                prepare()
                start()
            }
            recordPath = file.path
            startTime = System.currentTimeMillis()
            AppContext.mainHandler.postDelayed(limitTask, MAX_MS)
        } catch (e: Exception) {
            LogUtil.d("AudioRecorder", "start failed", e.message)
            recorder?.release()
            recorder = null
            recordPath = null
        }
    }

    /** Stops recording and returns the file, or null when nothing was recorded. */
    fun stopRecord(): String? {
        AppContext.mainHandler.removeCallbacks(limitTask)
        // With no recorder running, the last result is returned again: its path, or null after a
        // failure.
        val r = recorder ?: return recordPath
        recorder = null
        // Whole seconds, rounded down, so 2.9 s counts as 2.
        duration = ((System.currentTimeMillis() - startTime) / 1000).toInt()
        return try {
            // MediaRecorder.stop throws when no valid audio was captured, as on a very short tap;
            // the path is then dropped.
            r.stop()
            recordPath
        } catch (e: Exception) {
            recordPath = null
            null
        } finally {
            // The recorder is freed on every path, success or not.
            r.release()
        }
    }

    /** Length in seconds of the current recording, or of the last one once stopped. */
    fun getDuration(): Int =
        if (recorder != null) ((System.currentTimeMillis() - startTime) / 1000).toInt() else duration

    fun release() {
        stopRecord()
        listener = null
    }

    companion object {
        private const val MAX_MS = 60_000L
        private val recorderInstance by lazy { AudioRecorder() }

        @JvmStatic fun getInstance(): AudioRecorder = recorderInstance

        /** Runs [onGranted] once the microphone may be used. */
        @JvmStatic fun requestPermission(activity: FragmentActivity, onGranted: () -> Unit) {
            PermissionRequest.with(activity).permissions(Manifest.permission.RECORD_AUDIO)
                .request { allGranted, _, _ -> if (allGranted) onGranted() }
        }
    }
}
