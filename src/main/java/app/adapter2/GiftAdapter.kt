/*
 * Binds each GiftItem of the call gift grid from its single-letter fields. The whole cell is
 * registered for child clicks in init, so the owner hears which position was tapped.
 */
package app.adapter2

import android.widget.ImageView
import app.option.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.GiftItem

/** The call gift grid: each gift's icon, name and price; the selected one is highlighted. */
class GiftAdapter(data: MutableList<GiftItem>) : BaseQuickAdapter<GiftItem, BaseViewHolder>(R.layout.comyuai_item_call_gift, data) {
    init {
        addChildClickViewIds(R.id.callGiftItem)
    }

    override fun convert(holder: BaseViewHolder, item: GiftItem) {
        holder.getView<ImageView>(R.id.callGiftIv).loadImage(item.f)
        holder.setText(R.id.callGiftNameTv, item.c)
            .setText(R.id.callGiftPriceTv, item.b.substringAfterLast(':'))
        // isSelect is compared with this row's position, so it holds an index rather than a flag,
        // and moving the selection needs the affected rows rebound.
        holder.getView<android.view.View>(R.id.callGiftItem).isSelected = item.isSelect == holder.bindingAdapterPosition
    }
}
