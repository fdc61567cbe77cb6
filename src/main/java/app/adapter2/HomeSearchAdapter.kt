/*
 * Binds a search result row with a circular avatar, nickname, a sex icon on a tinted badge and the
 * user id, and reports row taps through the adapter's child click listener.
 */
package app.adapter2

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.HomeSearchItem
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import app.option.ViewUtils
import app.util.ImageLoader

class HomeSearchAdapter(data: MutableList<HomeSearchItem>) : BaseQuickAdapter<HomeSearchItem,
        BaseViewHolder>(R.layout.comyuai_holder_item_search, data) {

    override fun convert(holder: BaseViewHolder, item: HomeSearchItem) {
        ImageLoader.loadCircleAvatar(holder.getView<ImageView>(R.id.iv_avatar), item.avatar)
        holder.setText(R.id.tv_nick,item.nickname)
        // Only sex 1 gets the boy icon and the light blue badge; any other value, including 0,
        // gets the girl icon and pink tint.
        val icon = when(item.sex){
            1-> R.mipmap.comyuai_ic_icon_boy//男
            else-> R.mipmap.comyuai_ic_icon_girl//女
        }
        val bgColor = when(item.sex){
            1-> R.color.color_E3F1FF//男
            else-> R.color.color_FFE7F0//女
        }
        // getViewOrNull lets layouts without the sex views bind without failing.
        holder.getViewOrNull<ImageView>(R.id.sexIv)?.setImageResource(icon)
        holder.getViewOrNull<RoundFrameLayout>(R.id.sexLayout)?.delegate?.setBackgroundColor(ViewUtils.getColor(bgColor))
        // A userId of 123 shows as ID:123.
        holder.setText(R.id.userIdTv, "ID:${item.userId}")
        addChildClickViewIds(R.id.layout_item)
        bindViewClickListener(holder, R.id.layout_item)
    }

}
