/*
 * Displays a seconds counter while AudioRecorder captures a voice message, and ends the capture
 * when asked or when the view goes away. The tick runnable rereads the recorder's duration and
 * reposts itself on the main handler each second, from initView until getRecordPath or
 * onDestroyView removes it.
 */
package zyxd.fish.chat.dialog

import android.view.View
import android.widget.TextView
import app.util.AppContext
import app.util.AudioRecorder
import com.jaltavel.baselibrary.base.BaseDialogFragment
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.SpeakEvent

/** Shown while a voice message is recorded; counts the seconds. Dismissing it ends the recording. */
class SpeakDialog : BaseDialogFragment() {
    private var timeTv: TextView? = null
    /**
     * Set by whichever of getRecordPath or onDestroyView stops first, so stopRecord runs only once
     * from this dialog.
     */
    private var recordStopped = false

    private val tick = object : Runnable {
        override fun run() {
            timeTv?.text = "${AudioRecorder.getInstance().getDuration()}\""
            AppContext.mainHandler.postDelayed(this, 1000)
        }
    }

    override fun getLayoutId(): Int = R.layout.comyuai_dialog_chat_speak

    override fun isTouchOutsideCancelable(): Boolean = false

    override fun initView(view: View) {
        timeTv = view.findViewById(R.id.speakTimeTv)
        tick.run()
    }

    /** Stops the recording; one shorter than a second is dropped (null). */
    fun getRecordPath(): String? {
        AppContext.mainHandler.removeCallbacks(tick)
        recordStopped = true
        val path = AudioRecorder.getInstance().stopRecord()
        // Duration is read after stopping: 0 seconds gives null, 4 gives the file path.
        return if (AudioRecorder.getInstance().getDuration() >= 1) path else null
    }

    fun dismissDialog() {
        if (isAdded) dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        AppContext.mainHandler.removeCallbacks(tick)
        if (!recordStopped) {
            recordStopped = true
            AudioRecorder.getInstance().stopRecord()
        }
        super.onDestroyView()
    }

    companion object {
        /**
         * The event argument is unused; each call returns a new dialog.
         */
        @JvmStatic fun newInstance(event: SpeakEvent): SpeakDialog = SpeakDialog()
    }
}
