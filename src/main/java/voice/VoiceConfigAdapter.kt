/*
 * Feeds voice configuration cards to a StackLayout. onCreateViewHolder inflates the card layout
 * into a VoiceCardViewHolder, and onBindViewHolder fills that holder from the config at the same
 * position. The card's look follows the global image-card flag, and the line under the title
 * follows mode. Taps on the change-next label go to the supplied listener.
 */
package voice

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup

import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.VoiceConfig
import com.jaltavel.baselibrary.widget.stack_layout.StackLayout

import app.option.loadRoundedImage
import app.option.setRoundCorner
import app.option.setTextSafely
import app.option.setVisible
import app.option.show

import app.util.UserSession

import config.FeatureFlags

import zyxd.ycm.live.utils.BusinessHelper

class VoiceConfigAdapter(
    private val activity: Activity,
    private val voiceConfigs: MutableList<VoiceConfig>,
    private val mode: Int,
    private val listener: NextClickListener
) : StackLayout.Adapter<VoiceConfig, VoiceCardViewHolder>() {

    override fun onBindViewHolder(holder: VoiceCardViewHolder?, position: Int) {
        holder?.let {
            holder.backgroundImage?.setRoundCorner(16f)
            holder.maskingView?.setRoundCorner(16f)
            val voiceConfig = getItem(position)
            // 内容换行，每个句号换行
            val content = voiceConfig.content.replace("。", "。\n")
            holder.contentText.setTextSafely(content)
            holder.nameText.setTextSafely(voiceConfig.title)
            // Image-card style loads a shared background image, turns all texts white and shows
            // the mask; otherwise the background drawable is picked from the config's color.
            if (FeatureFlags.isImageCardStyle()) {
                holder.backgroundImage?.loadRoundedImage(UserSession.voiceCardBgUrl())
                holder.nameText?.setTextColor(Color.WHITE)
                holder.singerText?.setTextColor(Color.WHITE)
                holder.contentText?.setTextColor(Color.WHITE)
                holder.changeNextText?.setTextColor(Color.WHITE)
                holder.maskingView.show()
            } else {
                holder.backgroundImage?.setImageResource(BusinessHelper.getVoiceCardBackground(voiceConfig.color))
            }
            // When mode is 2 the title is hidden and the line below shows a fixed prompt instead
            // of the singer; otherwise that line reads "-  " followed by the singer.
            holder.nameText.setVisible(!(mode == 2))
            if (mode == 2) {
                holder.singerText.setTextSafely("你可以自由发挥或试试这么说")
            } else {
                holder.singerText.setTextSafely("-" + "  ${voiceConfig.singer}")
            }
            // The position is captured at bind time, so the listener gets the index this holder
            // was last bound to.
            holder.changeNextText?.setOnClickListener {
                listener.onNextClick(position)
            }
        }
    }

    /**
     * Returns the constructor list itself, so changes the caller makes to that list are what the
     * stack layout reads.
     */
    override val data: MutableList<VoiceConfig>
        get() = voiceConfigs

    override fun onCreateViewHolder(parent: ViewGroup?, position: Int): VoiceCardViewHolder {
        val itemView = activity.layoutInflater.inflate(
            R.layout.comyuai_holder_item_voice_record_card, parent, false
        )
        return VoiceCardViewHolder(itemView)
    }
}
