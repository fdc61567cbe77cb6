/*
 * Binds family member rows; items that are not FamilyMemberUser are left unbound. The check icon
 * appears only when pageType is 2, and it follows the user's isSelect flag.
 */
package app.family.adapter

import android.widget.ImageView
import app.option.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.FamilyMemberUser

/** Family members; page type 2 (choosing gift receivers) shows a check box on each row. */
class FamilyMemberAdapter(private val pageType: Int) :
    BaseQuickAdapter<MultiItemEntity, BaseViewHolder>(R.layout.comyuai_holder_item_family_member) {
    private var isAddFamily = false

    fun setAddFamily(added: Boolean) {
        isAddFamily = added
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        // An item of any other MultiItemEntity type returns here, so its row keeps whatever the
        // recycled view last held.
        val user = item as? FamilyMemberUser ?: return
        holder.setText(R.id.nameTv, user.name)
        holder.getView<ImageView>(R.id.avatarIv).loadImage(user.userHeadImg)
        holder.setGone(R.id.checkIv, pageType != 2)
        holder.setImageResource(
            R.id.checkIv,
            if (user.isSelect) R.mipmap.comyuai_app_conversation_manager_icon_check
            else R.mipmap.comyuai_app_conversation_manager_icon_un_check
        )
    }
}
