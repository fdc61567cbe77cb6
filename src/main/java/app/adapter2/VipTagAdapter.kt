/*
 * Binds VIP privilege tabs: an icon resource, a title, and a subtitle that is shown only when it
 * has text. The whole tab container reports child clicks to the adapter's listener.
 */
package app.adapter2

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.VipTag

import app.util.LogUtil

class VipTagAdapter(data: MutableList<VipTag>): BaseQuickAdapter<VipTag, BaseViewHolder>(
    R.layout.comyuai_holder_item_vip_member_center_tab, data) {

    override fun convert(holder: BaseViewHolder, item: VipTag) {
        LogUtil.i("会员中心特权：convert ${item.tagIconId}")
        // The icon is applied as the view's background, not as its image source, so tagIconId must
        // be a drawable resource id.
        holder.getView<ImageView>(R.id.vip_center_tab_img).setBackgroundResource(item.tagIconId)

        // A null or blank title leaves the TextView's existing text in place. A recycled holder
        // therefore keeps whatever title it showed before.
        if(item.tagTitle.isNullOrBlank().not()){
            holder.getView<TextView>(R.id.vip_center_tab_name_txt).text = item.tagTitle
        }

        // The subtitle's visibility is set both ways. A blank or null subtitle hides the view
        // entirely, so it takes up no space in the tab.
        if(item.tagSubtitle.isNullOrBlank().not()){
            holder.getView<TextView>(R.id.vip_center_tab_subtitle_txt).apply {
                visibility = View.VISIBLE
                text = item.tagSubtitle
            }
        }else{
            holder.getView<TextView>(R.id.vip_center_tab_subtitle_txt).visibility = View.GONE
        }

        addChildClickViewIds(R.id.vip_center_tab_container)
        bindViewClickListener(holder,R.id.vip_center_tab_container)
    }

}
