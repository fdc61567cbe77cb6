/*
 * Provides view type 3 with the effect layout: the base dress binding runs first, then
 * dressShowContentIcon is loaded from item.icon after CommonUtil.getImageUrl turns it into a URL.
 */
package app.adapter2

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.MyDressInfoData
import app.util.CommonUtil
import app.util.ImageLoader

class EffectDressProvider : DressItemProvider() {

    override fun convert(helper: BaseViewHolder, item: MyDressInfoData) {
        super.convert(helper, item)
        ImageLoader.loadImage(
            helper.getView<ImageView>(R.id.dressShowContentIcon),
            CommonUtil.getImageUrl(item.icon)
        )
    }

    override val itemViewType: Int
        get() = 3

    override val layoutId: Int
        get() = R.layout.comyuai_holder_dress_show_item_effect
}
