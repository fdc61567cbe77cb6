/*
 * Binds each join-request row with its avatar, name and message, a selection icon shown only while
 * status is 0, and an accept label chosen by status.
 */
package app.family.adapter

import android.widget.ImageView
import app.option.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.FamilyApplyListData

/** Join requests under review; only pending ones (status 0) can be selected or accepted. */
class FamilyAuditAdapter :
    BaseQuickAdapter<FamilyApplyListData, BaseViewHolder>(R.layout.comyuai_holder_item_family_audit) {

    /**
     * Returns the checked or unchecked icon for a row's isSelect flag.
     */
    fun getSelectIcon(selected: Boolean): Int =
        if (selected) R.mipmap.comyuai_app_conversation_manager_icon_check
        else R.mipmap.comyuai_app_conversation_manager_icon_un_check

    override fun convert(holder: BaseViewHolder, item: FamilyApplyListData) {
        holder.getView<ImageView>(R.id.avatarIv).loadImage(item.avatar)
        holder.setText(R.id.nameTv, item.nickName)
        holder.setText(R.id.contentTv, item.content)
        holder.setGone(R.id.userSelectIv, item.status != 0)
        holder.setImageResource(R.id.userSelectIv, getSelectIcon(item.isSelect))
        // Status 0 shows the accept action, and 1 and 2 show finished labels. Any other value,
        // such as 3 or -1, falls through to the expired label.
        holder.setText(R.id.acceptTv, when (item.status) {
            0 -> "同意"
            1 -> "已同意"
            2 -> "已忽略"
            else -> "已过期"
        })
    }
}
