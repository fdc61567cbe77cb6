/*
 * RecyclerView adapter for received secret-message papers. Each row shows the sender's avatar, a
 * tag icon from TagStyles, a title with the sender's name, and a status pill whose text, icon and
 * background colour come from showStatus.
 */
package cydevex

import android.widget.ImageView
import android.widget.TextView
import app.option.resColor as color
import app.option.hide
import app.option.loadImageWithTransform
import app.option.show
import app.util.AppConfig
import app.util.CommonUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.dravario.ku.R.id as IdRes
import com.jaltavel.baselibrary.bean.CydevexMainDataOv
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout

class CydevexMyAdapter : BaseQuickAdapter<CydevexMainDataOv,BaseViewHolder>(R.layout.comyuai_holder_item_cydevex_my) {
    override fun convert(holder: BaseViewHolder, item: CydevexMainDataOv) {
        item.run {
            holder.getView<ImageView>(IdRes.avatarIv).loadImageWithTransform(CommonUtil.toImageUrl(icon), AppConfig.defaultAvatar())
            holder.getView<ImageView>(IdRes.tagIv).setImageResource(TagStyles.iconOf(this.tag))
            holder.setText(IdRes.titleTv, "收到了${name}发送的密语纸片")
            holder.setText(IdRes.costStarTv, "x"+costStar.toString())
            val costStarLayout = holder.getView<RoundLinearLayout>(IdRes.costStarLayout)
            val statusTv = holder.getView<TextView>(IdRes.statusTv)
            val costStarTv = holder.getView<TextView>(IdRes.costStarTv)
            val statusIconIv = holder.getView<ImageView>(IdRes.statusIconIv)
            // The cost view is hidden first, so a recycled holder that last showed an unopened
            // item does not keep it visible; only status 0 shows it again.
            costStarTv.hide()
            // Statuses 0, 1 and 2 mean unopened, opened and replied. Any other value leaves the
            // status text, icon and background as the recycled view last had them.
            when(showStatus){
                0->{
                    //未拆封
                    statusTv.text = "点击拆开"
                    // This overwrites the "x"-prefixed text set above, so an unopened item shows
                    // the bare count, for example 5 rather than x5.
                    costStarTv.text = costStar.toString()
                    costStarTv.show()
                    statusIconIv.setImageResource(R.mipmap.comyuai_app_ic_cydevex_star2)
                    costStarLayout.delegate.setBackgroundColor(R.color.color_FFC353.color())
                }
                1->{
                    //已拆封，未回复
                    statusTv.text = "已拆开"
                    statusIconIv.setImageResource(R.mipmap.comyuai_app_ic_cydevex_right)
                    costStarLayout.delegate.setBackgroundColor(R.color.color_EEEEEE.color())
                }
                2->{
                    //已回复
                    statusTv.text = "已回复"
                    statusIconIv.setImageResource(R.mipmap.comyuai_app_ic_cydevex_msg)
                    costStarLayout.delegate.setBackgroundColor(R.color.color_F8F8F8.color())
                }
            }
        }
    }
}
