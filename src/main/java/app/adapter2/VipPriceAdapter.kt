/*
 * Binds each VIP price option to a card whose background and text colors follow the selection
 * value item.i. It also fills an optional badge image from item.k, the price from item.d, a bonus
 * line built from item.j, and the day text from item.c. Taps on the card are reported as child
 * clicks.
 */
package app.adapter2

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.GoodsInfo

import app.util.BackgroundUtil

import app.util.LogUtil
import app.util.CommonUtil
import app.util.ImageLoader

import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.getAmountAndUnit

class VipPriceAdapter(list: MutableList<GoodsInfo>) :
    BaseQuickAdapter<GoodsInfo, BaseViewHolder>(R.layout.comyuai_holder_item_vip_member_price_view, list) {

    override fun convert(holder: BaseViewHolder, item: GoodsInfo) {

        LogUtil.log("TVipOpenPriceAdapter", item.toString())

        val mLinearlayout = holder.getView<LinearLayout>(R.id.item_vip_member_price)
        val priceTxt = holder.getView<TextView>(R.id.item_vip_price)
        val priceGoldTxt = holder.getView<TextView>(R.id.item_vip_price_gold)
        val priceDayTxt = holder.getView<TextView>(R.id.item_vip_price_day)
        val priceSub = holder.getView<ImageView>(R.id.vip_price_sub)
        val priceTimeTxt = holder.getView<TextView>(R.id.item_vip_price_time)
        val isSelect = item.i
        // 0 applies the unselected background and color_b39565_app to all four texts; 1 applies
        // the selected background and black_three to them.
        if (isSelect == 0) {
            BackgroundUtil.setBackgroundRes(mLinearlayout, R.drawable.comyuai_vip_price_noselect_bg)
            BackgroundUtil.setTextColor(priceTxt, context.resources.getColor(R.color.color_b39565_app))
            BackgroundUtil.setTextColor(priceGoldTxt, context.resources.getColor(R.color.color_b39565_app))
            BackgroundUtil.setTextColor(priceDayTxt, context.resources.getColor(R.color.color_b39565_app))
            BackgroundUtil.setTextColor(priceTimeTxt, context.resources.getColor(R.color.color_b39565_app))
        } else if (isSelect == 1) {
            BackgroundUtil.setBackgroundRes(mLinearlayout, R.drawable.comyuai_vip_price_select_bg)
            BackgroundUtil.setTextColor(priceTxt, context.resources.getColor(R.color.black_three))
            BackgroundUtil.setTextColor(priceGoldTxt, context.resources.getColor(R.color.black_three))
            BackgroundUtil.setTextColor(priceDayTxt, context.resources.getColor(R.color.black_three))
            BackgroundUtil.setTextColor(priceTimeTxt, context.resources.getColor(R.color.black_three))
        }

        // The badge shows only when item.k is non-blank; otherwise it is hidden and no image is
        // loaded.
        if (!item.k.isNullOrBlank()) {
            priceSub.visibility = View.VISIBLE
            ImageLoader.loadRectImage(priceSub, item.k)
        } else priceSub.visibility = View.GONE

        if (!item.d.isNullOrBlank()) {
            // The yuan sign is put before the raw value, so 68 shows as ¥68.
            priceTxt.text = ("¥" + item.d)
        }

        if (!item.j.isNullOrBlank()) {
            // item.j is split on colons and the parts go to getAmountAndUnit, whose result follows
            // the 多送 prefix.
            val split = CommonUtil.split(item.j, ":")
            priceGoldTxt.text = "多送" + AppUtil.getAmountAndUnit(context, split)
        }

        item.c
        // Uses a string template, so item.c is shown through its string form whatever its type.
        priceDayTxt.text = "${item.c}"
        addChildClickViewIds(R.id.item_vip_member_price)
        bindViewClickListener(holder, R.id.item_vip_member_price)
    }
}
