/*
 * Binds hot emote items to an image view, loading type 1 as a static image and any other type as a
 * GIF into the current activity.
 */
package chat.media

import android.widget.ImageView
import app.util.ActivityUtils
import app.util.GifLoader
import app.util.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import zyxd.fish.chat.R

/**
 * 热门表情的adapter
 */
class EmoteHotAdapter(layoutResId: Int) : BaseQuickAdapter<EmoteHotImgData, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: EmoteHotImgData) {
        if (item.type == 1) {
            ImageLoader.loadImage(holder.getView<ImageView>(R.id.face_img), item.url)
        } else {
            GifLoader.loadGif(ActivityUtils.findCurrentActivity(), holder.getView<ImageView>(R.id.face_img), item.url)
        }
    }
}
