/*
 * Binds VideoPreferenceBean items into the details layout handed to VideoPreferenceAdapterBase:
 * cover, avatar with a placeholder, name, price per minute, like icon, free tag, favour count and
 * the call button. It also toggles the shared player's volume with a flag kept in MmkvStore.
 */
package app.video

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.option.getColor
import app.util.DrawableUtils
import app.util.ImageLoader
import app.util.MmkvStore
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.VideoPreferenceBean
import config.FeatureFlags
import com.jaltavel.baselibrary.widget.round.CustomLayoutView

class VideoPreferenceAdapter : VideoPreferenceAdapterBase(R.layout.comyuai_holder_item_video_preference_details) {

    override fun convert(holder: BaseViewHolder, item: VideoPreferenceBean) {
        ImageLoader.loadRectImage(holder.getView<ImageView>(R.id.coverIv),item.thumb)
        ImageLoader.loadCircleImage(holder.getView<ImageView>(R.id.avatarIv),item.icon,R.mipmap.comyuai_lib_iv_bg_circle_girl)
        holder.setText(R.id.nicknameTv,item.name)
        holder.setText(R.id.vipDayTv,"${item.price}金币/分钟")
        item.isLike.let {
            DrawableUtils.setDrawable(holder.getView<TextView>(R.id.likeTv),if (it) R.mipmap.comyuai_app_ic_video_liked else R.mipmap.comyuai_app_ic_video_like,1)
        }
        // The free tag is gone for items whose free flag is false.
        holder.setGone(R.id.freeTv,!item.free)
        bindFavour(holder,item)
        bindCallLayout(holder,item)
    }

    private fun bindCallLayout(helper: BaseViewHolder,item: VideoPreferenceBean) {
        // Applies only when the gradient flag is on, the layout has a callLayout view and that
        // view is a CustomLayoutView; otherwise the view is left as inflated.
        helper.getViewOrNull<View>(R.id.callLayout).takeIf { FeatureFlags.isGradientEnabled() }?.let {
            (it as? CustomLayoutView)?.let { layout ->
                layout.delegate.setGradientColors(intArrayOf(
                    getColor(R.color.main_color_btn),
                    getColor(R.color.main_color_btn2),
                    getColor(R.color.color_FF697D)
                ))
            }
        }

    }

    private fun bindFavour(helper: BaseViewHolder,item: VideoPreferenceBean?) {
        val favourView = helper.getView<TextView>(R.id.favourTv)
        item?.let {
            // The view is selected when the item can no longer be liked; a count of 0 shows the 点赞
            // label instead of a number.
            favourView.isSelected = !it.canLike
            favourView.text = if (it.like == 0) "点赞" else "${it.like}"
        }
    }

    /**
     * Reads the stored flag, sets the current player's volume from it, then stores the opposite. A
     * stored true mutes to 0 and saves false, and the next call restores 0.5 and saves true. With
     * no player, only the flag flips.
     */
    fun toggleSound() {
        val soundFlag = MmkvStore.getBoolean("key_preference_video_sound")
        if (soundFlag) {
            getVideoView()?.setVolume(0f,0f)
        } else {
            getVideoView()?.setVolume(0.5f,0.5f)
        }
        MmkvStore.putBoolean("key_preference_video_sound", !soundFlag)
   }
}
