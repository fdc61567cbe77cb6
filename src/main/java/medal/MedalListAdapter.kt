/*
 * Binds medal rows for any item type and picks the fields by runtime type. MedalTypeVOList items
 * get an icon, a name and a status color, MedalItemResponse items get an icon and a name, and
 * other types are left unbound. The layout id given to the constructor also selects a base name
 * color.
 */
package medal

import android.widget.ImageView
import app.option.ViewUtils
import app.option.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.MedalTypeVOList
import zyxd.ycm.live.data.MedalItemResponse

class MedalListAdapter<T>(private val layoutId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutId) {
    override fun convert(holder: BaseViewHolder, item: T) {
        // Set first, so for a MedalTypeVOList item the status color below overrides it, while a
        // MedalItemResponse item keeps this color.
        if (layoutId == R.layout.comyuai_holder_item_my_medal) {
            holder.setTextColor(R.id.medalNameTv, ViewUtils.getColor(R.color.color_9C937F))
        }
        if (item is MedalTypeVOList) {
            val medalIv = holder.getView<ImageView>(R.id.medalIconIv)
            medalIv.loadImage(item.medalTypeIcon, 0F, R.mipmap.comyuai_app_ic_medal_def_icon)
            holder.setText(R.id.medalNameTv, item.medalTypeName)
            // Only status 1 gets main_color2; every other value, such as 0, falls to color_979797.
            if (item.status == 1){
                holder.setTextColor(R.id.medalNameTv, ViewUtils.getColor(R.color.main_color2))
            }else{
                holder.setTextColor(R.id.medalNameTv, ViewUtils.getColor(R.color.color_979797))
            }
        } else if (item is MedalItemResponse) {
            val medalIv = holder.getView<ImageView>(R.id.medalIconIv)
            medalIv.loadImage(item.img, 0F, R.mipmap.comyuai_app_ic_medal_def_icon)
            holder.setText(R.id.medalNameTv, item.name)
        }
    }
}
