/*
 * Shows each count of the given list as text. The text view is registered for child clicks, so the
 * owner's listener gets the tapped position.
 */
package app.adapter2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R

/** The counts a gift can be sent in. */
class GiftNumAdapter(data: MutableList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.comyuai_item_call_gift_num, data) {
    init {
        addChildClickViewIds(R.id.callGiftNumTv)
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setText(R.id.callGiftNumTv, item.toString())
    }
}
