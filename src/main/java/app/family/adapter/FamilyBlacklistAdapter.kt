package app.family.adapter

import android.widget.ImageView
import app.option.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.BlacklistRep

/** Members on a family's blacklist, each with a button to lift the ban. */
class FamilyBlacklistAdapter :
    BaseQuickAdapter<BlacklistRep, BaseViewHolder>(R.layout.comyuai_holder_item_family_blacklist) {
    override fun convert(holder: BaseViewHolder, item: BlacklistRep) {
        holder.getView<ImageView>(R.id.avatarIv).loadImage(item.c)
        holder.setText(R.id.nameTv, item.b)
    }
}
