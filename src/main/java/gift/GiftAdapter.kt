/*
 * RecyclerView adapter that binds Gift, GiftBackpacker and GiftVip items to one grid cell. convert
 * reduces each type to name, image, label and selection, then applies showTitle, showMore and the
 * selected state.
 */
package gift

import android.widget.ImageView
import app.option.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftBackpacker
import com.jaltavel.baselibrary.bean.GiftVip
import zyxd.fish.chat.R

/**
 * One page of the gift grid: image, name (when showTitle) and price or count (when showMore),
 * the selected gift framed.
 */
class GiftAdapter<T>(private val showTitle: Boolean, private val showMore: Boolean) :
    BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_gift_grid) {

    override fun convert(holder: BaseViewHolder, item: T) {
        // Builds a List<Any?> to destructure, so the values lose their types and are cast below; a
        // Gift price of 10 shows "10金币", a backpack num of 3 shows "x3", and other types get nulls
        // and false.
        val (name, image, extra, selected) = when (item) {
            is Gift -> listOf(item.name, item.resourceUrl, "${item.price}金币", item.isSelect)
            is GiftBackpacker -> listOf(item.name, item.icon, "x${item.num}", item.isSelect)
            is GiftVip -> listOf(item.name, item.icon, "${item.price}金币", item.isSelect)
            else -> listOf(null, null, null, false)
        }
        holder.getView<ImageView>(R.id.giftIv).loadImage(image, placeholder = 0)
        holder.setText(R.id.giftNameTv, name as String?)
        holder.setGone(R.id.giftNameTv, !showTitle)
        holder.setText(R.id.giftPriceTv, extra as String?)
        holder.setGone(R.id.giftPriceTv, !showMore && item !is Gift)
        // selected is Any?, hence the == true comparison.
        holder.itemView.isSelected = selected == true
    }
}
