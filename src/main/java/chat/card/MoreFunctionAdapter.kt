package chat.card

import android.widget.ImageView
import app.option.loadImage
import app.util.MmkvStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.MoreFunctionConfig
import zyxd.fish.chat.R

/**
 * The chat's "more" grid. A new entry keeps its badge until tapped; in the family chat
 * ([family]) the notice entry (type 3) also shows it for an announcement not opened yet.
 */
class MoreFunctionAdapter(private val family: Boolean = false) :
    BaseQuickAdapter<MoreFunctionConfig, BaseViewHolder>(R.layout.comyuai_holder_item_more_function) {
    override fun convert(holder: BaseViewHolder, item: MoreFunctionConfig) {
        holder.getView<ImageView>(R.id.moreIconIv).loadImage(item.icon, placeholder = 0)
        holder.setText(R.id.moreNameTv, item.name ?: "")
        val isNew = item.new && MmkvStore.getBoolean(item.cacheKey, true)
        val newNotice = family && item.type == 3 && item.isNewAnnouncement &&
            MmkvStore.getString(item.announcementCacheKey) != (item.url ?: "")
        holder.setGone(R.id.moreBadgeView, !(isNew || newNotice))
    }
}
