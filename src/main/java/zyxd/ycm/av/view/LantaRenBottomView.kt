/*
 * Bottom control bar for a voice room that sends six button taps to one shared ChatEventListener,
 * each through its own debounced listener class. The view also keeps the mic-muted flag and the
 * seat label that those listeners read back, and it shows a badge on the more button based on
 * MoreFunctionConfig flags.
 */
package zyxd.ycm.av.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import chat.ChatEventListener

import com.jaltavel.baselibrary.bean.MoreFunctionConfig

import databinding.VoiceRoomBottomBinding

import app.option.ViewUtils

import app.util.MmkvStore

import zyxd.ycm.av.R

class LantaRenBottomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Internal so that SeatClickListener can read the seat label, and the layout is attached to
     * this view at construction.
     */
    internal val binding: VoiceRoomBottomBinding = VoiceRoomBottomBinding.inflate(
        LayoutInflater.from(context),
        this, true
    )

    /**
     * Every click listener reads this on each tap, and it is cleared on detach, after which taps
     * reach no one.
     */
    internal var listener: ChatEventListener? = null
    internal var micMuted = false

    init {
        binding.giftView.setOnClickListener(GiftClickListener(binding.giftView, 800L, this))
        binding.moreButton.setOnClickListener(MoreClickListener(binding.moreButton, 800L, this))
        binding.clearButton.setOnClickListener(ActionClickListener(binding.clearButton, 800L, this))
        binding.extraLayout.setOnClickListener(FrameClickListener(binding.extraLayout, 800L, this))
        binding.micButton.setOnClickListener(MuteClickListener(binding.micButton, 800L, this))
        binding.seatButton.setOnClickListener(SeatClickListener(binding.seatButton, 800L, this))
    }

    fun setOnILantaRenControlListener(listener: ChatEventListener?) {
        this.listener = listener
    }

    /**
     * Stores the flag before choosing the icon, so flipMic and MuteClickListener see the state
     * that is shown.
     */
    fun setMicIcon(muted: Boolean) {
        this.micMuted = muted

        if (muted) {
            binding.micButton.setImageResource(R.mipmap.comyuai_av_app_ic_family_voice_bottom_mic_close)
        } else {
            binding.micButton.setImageResource(R.mipmap.comyuai_av_app_ic_family_voice_bottom_mic_open)
        }
    }

    /**
     * SeatClickListener compares against the label set here to choose between onSelected and
     * onRefresh.
     */
    fun setOnMicState(state: Boolean) {
        setMicVisible(state)
        if (state) {
            ViewUtils.setText(binding.seatButton, "下麦")
        } else {
            ViewUtils.setText(binding.seatButton, "上麦")
        }
    }

    private fun setMicVisible(state: Boolean) {
        ViewUtils.setVisible(binding.micButton, state)
    }


    fun setExtraVisible(state: Boolean) {
        ViewUtils.setVisible(binding.extraLayout, state)
    }

    internal fun flipMic() {
        micMuted = !micMuted
        setMicIcon(micMuted)
    }

    fun updateNewBadge(configs: List<MoreFunctionConfig>?) {
        if (configs.isNullOrEmpty()) {
            ViewUtils.setVisible(binding.moreContainer, false)
            return
        }

        ViewUtils.setVisible(binding.moreContainer, true)

        // The badge shows if any item is new, usable and shown and its cacheKey is unset or true,
        // for example a single such item with no stored key.
        val hasNewFunction = configs.any { item ->
            val needShow = item.new && item.use && item.show
            needShow && MmkvStore.getBoolean(item.cacheKey, true)
        }

        ViewUtils.setVisible(binding.newBadge, hasNewFunction)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        listener = null
    }


}
