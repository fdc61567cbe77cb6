/*
 * List adapter that binds each online family member row to an avatar and a nickname.
 */
package chat.adapter

import android.widget.ImageView
import app.option.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.FamilyOnlineItem
import zyxd.fish.chat.R

/** The family's online members: avatar and nickname. */
class EventTracker : BaseQuickAdapter<FamilyOnlineItem, BaseViewHolder>(R.layout.comyuai_holder_item_family_online) {
    override fun convert(holder: BaseViewHolder, item: FamilyOnlineItem) {
        holder.getView<ImageView>(R.id.onlineAvatarIv).loadImage(item.avatar, 20f)
        // A null nickname shows as empty text instead of the word null.
        holder.setText(R.id.onlineNameTv, item.nickName ?: "")
    }
}
