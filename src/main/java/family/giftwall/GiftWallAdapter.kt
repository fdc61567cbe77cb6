/*
 * Binds each gift wall cell, with status 1 meaning lit: a lit gift gets a colored icon on the c1
 * background, and any other status gets a gray icon on the c2 background.
 */
package family.giftwall

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.GiftWallVOList
import app.option.loadGrayImage
import app.util.ImageLoader
import app.util.ImageScaleType

class GiftWallAdapter : BaseQuickAdapter<GiftWallVOList, BaseViewHolder>(R.layout.comyuai_holder_item_family_gift_wall){

    override fun convert(holder: BaseViewHolder, item: GiftWallVOList) {
        val avatarIv = holder.getView<ImageView>(R.id.avatarIv)
        if (item.status == 1) {
            ImageLoader.loadWithConfigSize(avatarIv, item.giftIcon, ImageScaleType.ALL, 5, R.mipmap.comyuai_lib_iv_bg_gift)
        } else {
            avatarIv.loadGrayImage(item.giftIcon, R.mipmap.comyuai_lib_iv_bg_gift)
        }
        holder.setText(R.id.titleTv, item.giftName)
        // The count text is always set, for example num 3 gives x3, but the view is visible only
        // when num is above 0.
        holder.setText(R.id.countTv, "x" + item.num)
        holder.setVisible(R.id.countTv, item.num > 0)

        if (item.status == 1) {
            holder.setImageResource(R.id.giftWallBgIv, R.mipmap.comyuai_bg_family_gift_wall_item_c1)
        } else {
            holder.setImageResource(R.id.giftWallBgIv, R.mipmap.comyuai_bg_family_gift_wall_item_c2)
        }
    }
}
