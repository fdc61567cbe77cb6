/*
 * Binds one MicSeatInfo into an inflated seat layout and exposes its seat index and speaking state
 * through SeatItem. Every assignment to isSpeaking shows or hides the speaking ring.
 */
package zyxd.fish.chat.widget.av

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.option.ViewUtils
import app.option.loadImage
import com.jaltavel.baselibrary.bean.MicSeatInfo
import seat.SeatItem
import zyxd.fish.chat.R

/** One seat of the family voice room: avatar, name, mute mark and a ring while its user talks. */
class MicSeatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), SeatItem {
    /**
     * The last bound info; only bind changes it.
     */
    var micSeatInfo: MicSeatInfo = MicSeatInfo()
        private set
    override var micIndex: Int = 0
        private set
    override var isSpeaking: Boolean = false
        set(value) {
            field = value
            ViewUtils.setVisible(findViewById(R.id.seatSpeakingIv), value)
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.comyuai_layout_mic_seat, this, true)
    }

    fun bind(info: MicSeatInfo) {
        micSeatInfo = info
        micIndex = info.seatIndex
        val user = info.userInfo
        val avatar = findViewById<ImageView>(R.id.seatAvatarIv)
        // An empty seat shows the mic-up icon instead of an avatar.
        if (user == null) avatar.setImageResource(R.mipmap.comyuai_app_ic_live_mic_up) else avatar.loadImage(user.avatarUrl, 30f)
        // Empty seats are named by a 1-based number, e.g. seatIndex 0 shows "1号麦".
        ViewUtils.setText(findViewById<TextView>(R.id.seatNameTv), user?.userName ?: "${info.seatIndex + 1}号麦")
        // The mute mark shows only on an occupied seat, when either the seat or the user's mic is
        // muted.
        ViewUtils.setVisible(findViewById(R.id.seatMuteIv), user != null && (info.isMuted || user.isMicMuted))
        // Clears any ring left by the previous occupant; an occupied seat keeps its current
        // speaking state.
        if (user == null) isSpeaking = false
    }
}
