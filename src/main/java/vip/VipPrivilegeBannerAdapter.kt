/*
 * Fills the pages of a privilege banner, one VipEquityInfo per page. Each page shows the item's
 * iconDesc image, title and content. onCreateHolder inflates a full-size page, and onBindView
 * binds it.
 */
package vip

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.option.loadImage
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.adapter.BannerAdapter
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.VipEquityInfo

class VipPrivilegeBannerAdapter(data: List<VipEquityInfo>) :
    BannerAdapter<VipEquityInfo, BaseViewHolder>(data) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // Inflating with a null root drops the XML root's layout params, so the next statement
        // sets MATCH_PARENT for both width and height.
        val view = View.inflate(parent?.context, R.layout.comyuai_holder_item_privilege_banner, null)
        view?.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return BaseViewHolder(view)
    }

    override fun onBindView(
        holder: BaseViewHolder?,
        info: VipEquityInfo?,
        position: Int,
        size: Int
    ) {
        // Only the holder is null-checked. A null info passes null for the icon, title and
        // description.
        if (holder != null) {
            val privilegeIcon = holder.getView<ImageView>(R.id.privilegeIcon)
            // The page image comes from iconDesc, whereas the privilege list loads icon.
            privilegeIcon.loadImage(info?.iconDesc, placeholder = 0)
            holder.setText(R.id.privilegeTitleTv, info?.title)
            holder.setText(R.id.privilegeDescTv, info?.content)
        }
    }
}
