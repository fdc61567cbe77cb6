package app.bootstrap

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.AppGlobals

/** The profile page's voice-sign playback state: stopping clears the playing flag and resets the length label. */
class VoicePlayer private constructor() {
    fun stop(lengthView: TextView?, voiceTime: Int, playView: ImageView?) {
        AppGlobals.voicePlaying = false
        updateVoiceLength(lengthView, voiceTime, playView)
    }

    fun updateVoiceLength(lengthView: TextView?, voiceTime: Int, playView: ImageView?) {
        lengthView?.text = "$voiceTime\""
        playView?.visibility = View.VISIBLE
    }

    fun release() {
        AppGlobals.voicePlaying = false
    }

    companion object {
        private val instance = VoicePlayer()

        @JvmStatic
        fun getInstance() = instance
    }
}
