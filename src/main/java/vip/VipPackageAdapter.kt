/*
 * Binds the VIP price package cells. The caller sets the public fields selectedPosition and
 * highlighted, and convert reads them on each bind to choose colors. Changing either field only
 * shows after the affected rows are bound again.
 */
package vip

import android.graphics.Color
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import app.option.ViewUtils
import app.option.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.VipPriceInfo
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout

class VipPackageAdapter : BaseQuickAdapter<VipPriceInfo, BaseViewHolder>(
    R.layout.comyuai_holder_item_vip_package
) {
    /**
     * Compared with each holder's absoluteAdapterPosition; it starts at 0, so the first cell is
     * selected until the caller changes it.
     */
    var selectedPosition = 0
    /**
     * Switches between the two palettes: primary BC773B with unselected background F4D5BB when
     * true, and F9AC63 with FEF0D8 when false.
     */
    var highlighted = false

    override fun convert(holder: BaseViewHolder, item: VipPriceInfo) {
        val iconIv = holder.getView<ImageView>(R.id.iconIv)
        iconIv.loadImage(item.icon, placeholder = 0)
        holder.setText(R.id.vipDayTv, item.day.toString())
        holder.setText(R.id.presentedTv, item.giveInfo)
        holder.setText(R.id.vipPriceTv, item.price.toString())
        holder.setText(R.id.vipOriginalPriceTv, item.total.toString())
        // When total is 0 the whole original-price row is gone, and the struck-through figures
        // below are then not shown.
        holder.setGone(R.id.originalPriceLl, item.total == 0)
        // Strike-through is added to the existing paint flags; the other flags are kept.
        holder.getView<TextView>(R.id.vipOriginalPriceUnitTv).apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        holder.getView<TextView>(R.id.vipOriginalPriceTv).apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        val vipContentLayout = holder.getView<RoundFrameLayout>(R.id.vipContentLayout)
        val primaryColor = if (highlighted) {
            ViewUtils.color(R.color.color_BC773B)
        } else {
            ViewUtils.color(R.color.color_F9AC63)
        }
        holder.setTextColor(R.id.dayTv, primaryColor)
        holder.setTextColor(R.id.vipDayTv, primaryColor)
        holder.setTextColor(R.id.presentedTv, primaryColor)
        // Example: highlighted false and selectedPosition 2. Cell 2 gets an F9AC63 fill with white
        // price texts. The other cells get an FEF0D8 fill with F9AC63 prices and grey 9C9C9C
        // original prices.
        if (selectedPosition == holder.absoluteAdapterPosition) {
            vipContentLayout.delegate.setBackgroundColor(primaryColor)
            holder.setTextColor(R.id.vipPriceUnitTv, Color.WHITE)
            holder.setTextColor(R.id.vipPriceTv, Color.WHITE)
            holder.setTextColor(R.id.vipOriginalPriceUnitTv, Color.WHITE)
            holder.setTextColor(R.id.vipOriginalPriceTv, Color.WHITE)
        } else {
            val backgroundColor = if (highlighted) {
                ViewUtils.color(R.color.color_F4D5BB)
            } else {
                ViewUtils.color(R.color.color_FEF0D8)
            }
            vipContentLayout.delegate.setBackgroundColor(backgroundColor)
            holder.setTextColor(R.id.vipPriceUnitTv, primaryColor)
            holder.setTextColor(R.id.vipPriceTv, primaryColor)
            val secondaryColor = ViewUtils.color(R.color.color_9C9C9C)
            holder.setTextColor(R.id.vipOriginalPriceUnitTv, secondaryColor)
            holder.setTextColor(R.id.vipOriginalPriceTv, secondaryColor)
        }
    }
}
