/*
 * Binds one FamilyInvite to a row of the invite list: avatar, nickname, a gender badge whose icon
 * and colours follow sex, the age and the intimacy value. The adapter base class calls convert for
 * each row it shows, and the click on layout_item is wired again on every bind.
 */
package app.adapter2

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.FamilyInvite
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout

import app.util.ImageLoader
import app.util.ImageScaleType
import zyxd.ycm.live.utils.AppUtil

class FamilyInviteAdapter(data: MutableList<FamilyInvite>) : BaseQuickAdapter<FamilyInvite, BaseViewHolder>(R.layout.comyuai_holder_item_family_invite_friend, data) {

    override fun convert(holder: BaseViewHolder, item: FamilyInvite) {
        item.apply {
            ImageLoader.loadWithConfigDefault(holder.getView(R.id.iv_avatar), icon, ImageScaleType.ALL, 8)
            holder.setText(R.id.tv_nick, name)
            // The plain setText runs first, then AppUtil.setNickName gets the same nick view with
            // both flags false.
            AppUtil.setNickName(name, holder.getView<TextView>(R.id.tv_nick), false, false)
            // Here and in the two colour lines below, sex == 1 picks the male icon and blue tones;
            // any other value, 0 included, gets the female set.
            holder.setImageResource(R.id.iv_gender, if (sex == 1) R.mipmap.comyuai_app_ic_male_new else R.mipmap.comyuai_app_ic_female_new)
            // 性别和年龄区间
            val delegate = holder.getView<RoundLinearLayout>(R.id.gender_ll)
                    .delegate
            val tv = holder.getView(R.id.tv_age) as TextView
            delegate.backgroundColor = context.getColor(if (sex == 1) R.color.color_E3F1FF else R.color.color_FFE7F0)
            tv.setTextColor(tv.context.getColor(if (sex == 1) R.color.color_66B2FF else R.color.color_FF73A5))
            // Age 23 displays as "·23"; intimacy 50 below displays as "50℃".
            tv.text = "·$age"
            holder.setText(R.id.intimacyTv, "$intimacy℃")
        }

        bindViewClickListener(holder, R.id.layout_item)
    }
}
