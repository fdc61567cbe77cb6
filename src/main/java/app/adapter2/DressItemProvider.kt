/*
 * Base provider for MyDressInfoData rows. It sets the name, shows usingBorder when isSelected and
 * shows usingTag when userStatus is 2, then fills tvSubName. A subclass such as
 * EffectDressProvider supplies itemViewType and layoutId and calls this convert before adding its
 * own content.
 */
package app.adapter2

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.MyDressInfoData
import app.option.None
import app.option.Some
import app.option.ViewUtils
import app.util.TimeUtils

abstract class DressItemProvider : BaseItemProvider<MyDressInfoData>() {

    override fun convert(helper: BaseViewHolder, item: MyDressInfoData) {
        helper.setText(R.id.tvName, item.name)
        helper.setVisible(R.id.usingBorder, item.isSelected)
        helper.setVisible(R.id.usingTag, item.userStatus == 2)
        // userStatus 0 shows item.getMode in color_19A3FE and yields Some. Every other status
        // yields None and gets the expiry text instead.
        val outcome = if (item.userStatus == 0) {
            helper.setTextColor(R.id.tvSubName, ViewUtils.getColor(R.color.color_19A3FE))
            Some(helper.setText(R.id.tvSubName, item.getMode))
        } else {
            None
        }
        when (outcome) {
            is Some -> outcome.value
            // An expireTimestamp of -1 shows 永久 in color_666666. Any other value shows 剩余N天 in
            // color_FE9319, with N from TimeUtils.daysUntil.
            None -> {
                // 设置剩余天数和颜色
                if (item.expireTimestamp == -1L) {
                    helper.setTextColor(R.id.tvSubName, ViewUtils.getColor(R.color.color_666666))
                    helper.setText(R.id.tvSubName, "永久")
                } else {
                    helper.setTextColor(R.id.tvSubName, ViewUtils.getColor(R.color.color_FE9319))
                    helper.setText(
                        R.id.tvSubName,
                        "剩余" + TimeUtils.daysUntil(item.expireTimestamp) + "天"
                    )
                }
            }
        }
    }

}
