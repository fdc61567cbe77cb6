/*
 * Lists VIP privileges, each with an icon, a bold title and a description. One adapter-wide flag,
 * selected, switches the icon frame's fill and stroke colors on every row at once.
 */
package vip

import android.widget.ImageView
import android.widget.TextView
import app.option.ViewUtils
import app.option.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.VipEquityInfo
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout

class VipPrivilegeAdapter : BaseQuickAdapter<VipEquityInfo, BaseViewHolder>(
    R.layout.comyuai_holder_item_vip_privilege
) {
    /**
     * A single flag for all rows rather than one per item; the caller has to rebind the rows after
     * changing it.
     */
    var selected = false

    override fun convert(holder: BaseViewHolder, item: VipEquityInfo) {
        val privilegeIcon = holder.getView<ImageView>(R.id.privilegeIcon)
        privilegeIcon.loadImage(item.icon, placeholder = 0)
        holder.setText(R.id.privilegeTitleTv, item.title)
        holder.setText(R.id.privilegeDescTv, item.content)
        ViewUtils.setBold(
            holder.getView<TextView>(R.id.privilegeTitleTv)
        )
        val privilegeIconLayout =
            holder.getView<RoundFrameLayout>(R.id.privilegeIconLayout)

        // When selected, the frame uses an F6E9DD fill with an F4D5BB stroke; otherwise it uses an
        // FEF0D8 fill with an FEE5AA stroke.
        if (selected) {
            privilegeIconLayout.delegate.setBackgroundColor(ViewUtils.color(R.color.color_F6E9DD))
            privilegeIconLayout.delegate.setStrokeColor(ViewUtils.color(R.color.color_F4D5BB))
        } else {
            privilegeIconLayout.delegate.setBackgroundColor(ViewUtils.color(R.color.color_FEF0D8))
            privilegeIconLayout.delegate.setStrokeColor(ViewUtils.color(R.color.color_FEE5AA))
        }
    }
}
