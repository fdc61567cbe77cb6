/*
 * Renders each quick-accost group as a card with a status button, time, title, subtitle and a
 * nested three-column grid of that group's users, which AccostAideAdapter2 draws. Tapping the
 * button gathers the group's user ids and posts them with the group type as an AccostEvent on the
 * default EventBus, unless the button already reads 已搭讪.
 */
package app.adapter2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.BackgroundUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.QuickAccostUserResult
import app.event.AccostEvent
import org.greenrobot.eventbus.EventBus
import zyxd.ycm.live.utils.AppUtil

class AccostAideAdapter(data: MutableList<QuickAccostUserResult>) : BaseQuickAdapter<QuickAccostUserResult,
        BaseViewHolder>(R.layout.comyuai_accost_aide_adapter, data) {

    /**
     * Reused buffer for the ids sent on a click: it is cleared and refilled on each tap, and the
     * same instance is handed to every AccostEvent.
     */
    private val list = mutableListOf<Long>()
    private var page: Int = 1

    override fun convert(holder: BaseViewHolder, item: QuickAccostUserResult) {
        // The accosted flag only chooses the button's label and its grey or highlighted
        // background; the click handler below reads the label, not this flag.
        if (item.accosted) {// 已搭讪
            holder.getView<TextView>(R.id.accost_aide_btn).text = "已搭讪"
            BackgroundUtil.setBackground(
                holder.getView<View>(R.id.accost_aide_btn),
                R.drawable.comyuai_ui1_radius40_d6d6d6_bg
            )
        } else {
            holder.getView<TextView>(R.id.accost_aide_btn).text = "一键搭讪"
            BackgroundUtil.setBackground(
                holder.getView<View>(R.id.accost_aide_btn),
                R.drawable.comyuai_login_button_bg_phone
            )
        }
        // Vertical grid with 3 columns, with its own adapter over this row's users.
        val gridLayoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        val recyclerView = holder.getView<RecyclerView>(R.id.rcl_anchor)
        recyclerView.setNestedScrollingEnabled(true)
        // A fresh nested adapter is created on every bind, so a recycled card shows only this
        // group's users.
        recyclerView.adapter = AccostAideAdapter2(item.users.toMutableList())
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.setHasFixedSize(true)
        holder.getView<TextView>(R.id.accost_aide_time).text = item.time
        holder.getView<TextView>(R.id.accost_aide_title).text = item.title
        holder.getView<TextView>(R.id.accost_aide_title2).text = item.subTitle
        holder.getView<TextView>(R.id.accost_aide_btn).setOnClickListener {
            if (holder.getView<TextView>(R.id.accost_aide_btn).text != "已搭讪") {
                list.clear()
                item.users.apply {
                    forEach { value ->
                        list.add(value.userId)
                    }
                }
                // With three users whose ids are 11, 12 and 13, the event carries item.type and
                // the list [11, 12, 13].
                EventBus.getDefault().post(AccostEvent(item.type, list))
            }
            // The click is tracked whether or not an event was posted.
            AppUtil.trackEvent(context, "click_HiAssistant_InOnlineNotificationPage")
        }
    }
}
