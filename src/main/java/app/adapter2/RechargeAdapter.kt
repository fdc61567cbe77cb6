/*
 * Renders recharge packages as selectable tiles. convert styles each row by its selection flag i
 * and writes the coin count and price: a struck-through old price plus the real price when
 * discounted. It then hands off to bindBadge for one corner badge and bindGiftText for bonus
 * lines. Badge icons load asynchronously into a per-adapter bitmap cache keyed by url, and the
 * view's tag stops a late result from landing on a rebound row. The row layout and the selected
 * price color come from the shared Config.
 */
package app.adapter2

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.option.EmptyImageCallback
import app.option.loadOriginalBitmap
import app.option.None
import app.option.Some
import app.option.StringUtils
import app.option.ViewUtils
import app.util.LogUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.GoodsInfo
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import app.util.BackgroundUtil
import config.FeatureFlags
import config.UiStyle

class RechargeAdapter(
    data: MutableList<GoodsInfo>,
    private val giveItemColumns: Int
) : BaseQuickAdapter<GoodsInfo, BaseViewHolder>(config.layoutRes(), data) {

    /**
     * Keyed by icon url and kept for the adapter's lifetime with no clearing here, so a url that
     * has loaded once is drawn from memory on later binds.
     */
    private val bitmapCache = HashMap<String?, Bitmap>()

    /**
     * Config sits in the companion because the superclass constructor needs the layout before any
     * instance member exists; one shared instance answers for every RechargeAdapter.
     */
    companion object {
        @JvmField
        val config = Config()
    }

    class Config {
        fun layoutRes(): Int {
            // Checks run in order, so a build matching UI_LL or UI_YDD gets the ui7 layout even if
            // isUi8Style would also hold; anything else falls back to the tag2 layout.
            return when {
                FeatureFlags.isAnyUiStyle(UiStyle.UI_LL, UiStyle.UI_YDD) -> {
                    R.layout.comyuai_recharge_view_two_item_tag_ui7
                }

                FeatureFlags.isUi8Style() -> {
                    R.layout.comyuai_recharge_view_two_item_tag_ui8
                }

                else -> {
                    R.layout.comyuai_recharge_view_two_item_tag2
                }
            }
        }

        fun colorRes(): Int {
            return R.color.dynamic_white_color
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindGiftText(holder: BaseViewHolder, info: GoodsInfo) {
        val giftTv = holder.getView<TextView>(R.id.rechargeManyGift)

        // Joins giveItemStrList with newlines between entries but not after the last, e.g. ["a",
        // "b"] becomes "a\nb"; a null or empty list yields empty text, which still overwrites a
        // recycled row's old lines.
        val giftText = StringBuilder().apply {
            info.giveItemStrList?.forEachIndexed { index, gift ->
                append(gift)

                if (index < (info.giveItemStrList?.size ?: 0) - 1) {
                    append("\n")
                }
            }
        }

        ViewUtils.setTextWithSpans(giftTv, giftText)
    }

    private fun bindBadge(holder: BaseViewHolder, goods: GoodsInfo, position: Int) {
        val rewardsView = holder.getView<ImageView>(R.id.rechargeRewardsTv2)
        val firstView = holder.getView<ImageView>(R.id.rechargeFirst)
        val lastView = holder.getView<ImageView>(R.id.rechargeLast)

        // Badges are exclusive, with icon first, then l, then n; every branch sets all three
        // views' visibility, so a recycled row never keeps a stale badge.
        if (StringUtils.isNotEmptyOrNull(goods.icon)) {
            lastView.visibility = View.GONE
            firstView.visibility = View.GONE
            rewardsView.visibility = View.VISIBLE
            LogUtil.debug("TRechargeDialogAdapter--首充快捷弹框--有最受欢迎 ${goods.k}")

            // The tag records which icon this view should show; the callback compares against it
            // and skips drawing if the view has since been rebound to another item.
            rewardsView.tag = goods.icon
            val cachedBitmap = bitmapCache[goods.icon]
            if (cachedBitmap != null) {
                rewardsView.setImageBitmap(cachedBitmap)
            } else {

                loadOriginalBitmap(
                    holder.itemView.context,
                    url = goods.icon,
                    callback = object : EmptyImageCallback() {
                        override fun onSuccess(bitmap: Bitmap?) {
                            bitmap?.let {

                                // Cached even when the view has moved on, so the next bind of this
                                // url draws synchronously.
                                bitmapCache[goods.icon] = it
                                if (rewardsView.tag == goods.icon) {
                                    rewardsView.setImageBitmap(it)
                                }
                            }
                        }

                    }
                )
            }

        } else if (goods.l) {
            LogUtil.info("TRechargeDialogAdapter--上次购买角标= ${goods.l}")
            lastView.visibility = View.VISIBLE
            firstView.visibility = View.GONE
            rewardsView.visibility = View.GONE
        } else if (goods.n) {
            lastView.visibility = View.GONE
            firstView.visibility = View.VISIBLE
            rewardsView.visibility = View.GONE
            LogUtil.debug("TRechargeDialogAdapter--首充快捷弹框--有首充 ${goods.n}")
        } else {
            lastView.visibility = View.GONE
            firstView.visibility = View.GONE
            rewardsView.visibility = View.GONE
            LogUtil.debug("TRechargeDialogAdapter--首充快捷弹框--什么都不展示 ${goods.k}")
        }


    }

    override fun convert(holder: BaseViewHolder, item: GoodsInfo) {
        LogUtil.debug("TRechargeDialogAdapter--充值快捷弹框参数= ", item.toString())
        val checkBgLayout = holder.getView<LinearLayout>(R.id.rechargeItemCheckBg)
        val rechargeCoinsTv = holder.getView<TextView>(R.id.rechargeCoinsTv)
        val rechargeRmbTv = holder.getView<TextView>(R.id.rechargeRmbTv)
        val rechargeRmbTv0 = holder.getView<TextView>(R.id.rechargeRmbTv0)
        val contentLayout = holder.getView<RoundLinearLayout>(R.id.contentLayout)

        // i acts as the selection state: 0 styles the unselected tile and 1 the selected one;
        // other values change no background or colors.
        when (item.i) {
            0 -> {
                contentLayout.delegate.setBackgroundColor(ViewUtils.getColor(R.color.color_FAFAFA))
                BackgroundUtil.setBackgroundRes(
                    checkBgLayout,
                    R.drawable.comyuai_charge_unchecked_bg
                )

                // Unselected coin text uses main_color only for ui7 builds and main_color2
                // otherwise.
                val normalCoinColor = if (FeatureFlags.isUi7Style()) {
                    R.color.main_color
                } else {
                    R.color.main_color2
                }
                BackgroundUtil.setTextColor(rechargeCoinsTv, context.getColor(normalCoinColor))
                BackgroundUtil.setTextColor(rechargeRmbTv, context.getColor(R.color.color_8E8E93))
            }

            1 -> {
                contentLayout.delegate.setBackgroundColor(ViewUtils.getColor(R.color.white))
                BackgroundUtil.setBackgroundRes(checkBgLayout, R.drawable.comyuai_charge_checked_bg)
                BackgroundUtil.setTextColor(rechargeCoinsTv, context.getColor(R.color.dynamic_main_color))

                if (item.isDiscount) {
                    // discounted prices get their colors from the price spans below
                } else {
                    BackgroundUtil.setTextColor(rechargeRmbTv, context.getColor(config.colorRes()))
                }
            }
        }

        // A zero or negative coin count leaves whatever text the view already had.
        if (item.c > 0) {
            rechargeCoinsTv.text = item.c.toString()
        }
        // This plain price is replaced by spanned text in whichever branch below runs.
        rechargeRmbTv.text = StringUtils.orDefault(item.d, "0")

        // Handling Discount
        item.takeIf { it.isDiscount }?.let {
            // takeIf yields null for non-discount items, which sends them to the run block below.
            val oldPrice = StringUtils.orDefault(item.d, "0")
            val oldPriceText = "￥$oldPrice"
            // The whole old price string, sign included, is highlighted gray (999999), or in the
            // Config color when selected (i == 1), and then struck through; e.g. d = "30" shows a
            // struck ￥30.
            rechargeRmbTv.text = StringUtils.buildSpannableText(
                text = oldPriceText,
                highlightSegments = arrayOf("￥$oldPrice"),
                highlightColorResId = when (val colorRes = if (item.i == 1) Some(config.colorRes()) else None) {
                    is Some -> colorRes.value
                    None -> R.color.color_999999
                }
            )
            ViewUtils.strikeThrough(rechargeRmbTv)

            val newPrice = StringUtils.orDefault(item.realPrice, "0")
            val newPriceText = "￥$newPrice"
            // The real price goes to the second view in bold 14sp, red (FF2B4D) unless selected;
            // with d = "30" and realPrice = "25", the tile reads a struck ￥30 followed by ￥25.
            rechargeRmbTv0.text = StringUtils.buildSpannableText(
                text = newPriceText,
                highlightSegments = arrayOf("￥$newPrice"),
                highlightColorResId = when (val colorRes = if (item.i == 1) Some(config.colorRes()) else None) {
                    is Some -> colorRes.value
                    None -> R.color.color_FF2B4D
                },
                enableBold = true,
                textSizeSp = 14
            )
            ViewUtils.setBold(rechargeRmbTv0)
        } ?: run {
            val price = StringUtils.orDefault(item.d, "0")
            val priceText = "￥$price"
            // Without a discount only the digits are highlighted and the ￥ sign stays unstyled,
            // e.g. "￥30" colors just "30".
            rechargeRmbTv.text = StringUtils.buildSpannableText(
                text = priceText,
                highlightSegments = arrayOf(price),
                highlightColorResId = when (val colorRes = if (item.i == 1) Some(config.colorRes()) else None) {
                    is Some -> colorRes.value
                    None -> R.color.color_8E8E93
                },
                enableBold = true,
                textSizeSp = 14
            )
            // Removes discount styling a recycled holder may still carry: the strike-through, the
            // second price's text and its bold.
            ViewUtils.clearStrikeThrough(rechargeRmbTv)
            rechargeRmbTv0.text = ""
            ViewUtils.clearBold(rechargeRmbTv0)
        }

        bindBadge(holder, item, giveItemColumns)
        bindGiftText(holder, item)

        // Registers rechargeItemParent as a child-click id and wires it in this holder, so taps
        // reach the adapter's child click listener; the id set ignores the repeats that come from
        // binding many rows.
        addChildClickViewIds(R.id.rechargeItemParent)
        bindViewClickListener(holder, R.id.rechargeItemParent)
    }
}
