package chat.card

import chat.ui.ChatNavigator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R

/** A sender's tags (iconCfg) under the name in family messages. */
class IconCfgAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.comyuai_holder_item_family_tag_list) {
    override fun convert(holder: BaseViewHolder, item: String) {
        ChatNavigator.bindIconItem(holder.itemView, item, 14f)
    }
}
