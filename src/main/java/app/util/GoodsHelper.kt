package app.util

import com.jaltavel.baselibrary.bean.GoodsInfo
import com.jaltavel.baselibrary.bean.RechargeInfo

/** Recharge goods lookups shared by the recharge dialogs. */
object GoodsHelper {
    /** The id of the goods at [pos], or -1 when there is none. */
    @JvmStatic
    fun getGoodsId(info: RechargeInfo?, pos: Int): Int = info?.a?.getOrNull(pos)?.id ?: -1

    /** The index of the goods the server marks selected (i == 1), or -1. */
    @JvmStatic
    fun findDefaultSelected(list: List<GoodsInfo>): Int = list.indexOfFirst { it.i == 1 }

    /** A first-recharge bonus line: the item name and its amount. */
    @JvmStatic
    fun formatBonus(name: String, amount: String): String = "$name x$amount"
}
