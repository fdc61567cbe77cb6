/*
 * Binds each MyDressInfoData into a row of the dress list. The row at selectedPosition gets the
 * main-colour background, and all others are transparent. The "using" marker shows only when
 * userStatus is 2. The date text is grey "永久" for an expiry of -1, orange remaining days for a
 * positive timestamp, and empty otherwise, and the row also shows the name and the formatted icon
 * URL.
 */
package family

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.MyDressInfoData
import com.jaltavel.baselibrary.widget.round.RoundRelativeLayout
import app.option.ViewUtils
import app.option.loadImage
import app.util.CommonUtil
import app.util.TimeUtils

class FamilyDressAdapter : BaseQuickAdapter<MyDressInfoData, BaseViewHolder>(R.layout.comyuai_holder_item_family_dress) {

    /**
     * Nothing in this class rebinds rows when this changes, so the caller must notify the adapter
     * for the highlight to move.
     */
    var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: MyDressInfoData) {

        val container = holder.getView<RoundRelativeLayout>(R.id.contentLayout)
        // Compared with absoluteAdapterPosition, so the index counts any header rows the adapter
        // holds.
        val color = if (selectedPosition == holder.absoluteAdapterPosition) R.color.main_color else R.color.transparent
        container.delegate.setBackgroundColor(ViewUtils.getColor(color))

        // setGone(true) hides the marker, so it stays visible only for status 2.
        holder.setGone(R.id.usingTv, item.userStatus != 2)
        // -1 marks an item that never expires.
        if (item.expireTimestamp == -1L) {
            holder.setTextColor(R.id.dateTv, ViewUtils.getColor(R.color.color_666666))
            holder.setText(R.id.dateTv, "永久")
        } else if (item.expireTimestamp > 0) {
            holder.setTextColor(R.id.dateTv, ViewUtils.getColor(R.color.color_FE9319))
            // The day count comes from TimeUtils.daysUntil on the expiry timestamp and is wrapped
            // as "剩余N天".
            holder.setText(R.id.dateTv, "剩余" + TimeUtils.daysUntil(item.expireTimestamp) + "天")
        } else {
            holder.setText(R.id.dateTv, "")
        }

        holder.setText(R.id.titleTv, item.name)
        holder.getView<ImageView>(R.id.frameIv).loadImage(CommonUtil.formatUrl(item.icon))
    }
}
