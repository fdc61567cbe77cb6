/*
 * Shows each medal as its name next to an icon loaded from the medal's image URL.
 */
package app.adapter2

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.MedalBean

import app.option.loadImage

class MedalAdapter : BaseQuickAdapter<MedalBean, BaseViewHolder>(
    R.layout.comyuai_holder_item_person_medal
) {
    override fun convert(holder: BaseViewHolder, item: MedalBean) {
        holder.setText(R.id.medalNameTv, item.name)
        val iconIv = holder.getView<ImageView>(R.id.iconIv)
        iconIv.loadImage(item.img)
    }
}
