/*
 * Binds guard-price rows. Each row is a colon-separated string: part 2 fills in the number of days
 * and part 3 the price. The wording and currency depend on guardType and the cached sex value.
 */
package app.adapter2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R

import app.util.CommonUtil
import app.util.LogUtil

import zyxd.ycm.live.data.CacheData

class GuardMoneyAdapter(data: MutableList<String>, private val guardType:Int) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.comyuai_dialog_guard_money_item_view,data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        LogUtil.i("守护金额：convert $item--守护类型--$guardType")
        // Nothing is bound if splitText returns null. Otherwise the split must give at least four
        // parts, because indexes 2 and 3 are read.
        val splitText = CommonUtil.splitText(item, ":") ?: return
        // For example, parts [x, y, "30", "100"] with guardType 2 and mSex 0 give "邀请延长守护30天" and
        // "100钻石". Any guardType other than 1 or 2 leaves the day text empty.
        holder.setText(R.id.guardItemDay,when (guardType) {
            1->{
                if (CacheData.mSex==0){
                    "邀请守护${splitText[2]}天"
                }else "守护她${splitText[2]}天"
            }
            2->{
                if (CacheData.mSex==0){
                    "邀请延长守护${splitText[2]}天"
                }else "延长守护她${splitText[2]}天"
            }
            else->{
                ""
            }
        })
        holder.setText(R.id.guardItemMoney,if (CacheData.mSex==0){
            splitText[3]+"钻石"
        }else splitText[3]+"金币")

        // This lets the adapter's child-click listener receive taps on the whole item layout.
        addChildClickViewIds(R.id.guardItemLayout)
        bindViewClickListener(holder,R.id.guardItemLayout)
    }
}
