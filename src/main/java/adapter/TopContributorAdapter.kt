/*
 * Binds each contributor row with its rank, name, labelled contribution value and avatar. The
 * adapter starts with no data, so rows appear only once the owner sets a list.
 */
package adapter

import android.widget.ImageView
import app.option.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.RoomFinishRep

/** A closed voice room's top contributors, ranked from 1. */
class TopContributorAdapter :
    BaseQuickAdapter<RoomFinishRep.Contributor, BaseViewHolder>(R.layout.item_top_contributor) {
    override fun convert(holder: BaseViewHolder, item: RoomFinishRep.Contributor) {
        // The rank comes from the row's position, not from any field, so the first row shows 1 and
        // the list must already be in ranking order.
        holder.setText(R.id.rankTv, (holder.bindingAdapterPosition + 1).toString())
            .setText(R.id.nameTv, item.userName)
            .setText(R.id.valueTv, "贡献值:${item.contributionValue}")
        holder.getView<ImageView>(R.id.avatarIv).loadImage(item.avatarUrl)
    }
}
