/*
 * Binds one TopicListdata to a topic row: d chooses the check label's colour, b passed through
 * orDefault fills that label, and c fills the count label.
 */
package app.adapter2

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.TopicListdata

import app.option.orDefault
import app.util.AppContext

class TopicListAdapter(data: MutableList<TopicListdata>) : BaseQuickAdapter<TopicListdata, BaseViewHolder>(R.layout.comyuai_send_topic_adapter, data) {

    override fun convert(holder: BaseViewHolder, item: TopicListdata) {
        item.apply {
            // Both branches set a colour, main_color when d is true and main_color2 otherwise, so
            // a recycled row never keeps the other state.
            if (d)
                holder.getView<TextView>(R.id.topic_item_check).setTextColor(
                    AppContext.get().getColor(
                        R.color.main_color))
            else
                holder.getView<TextView>(R.id.topic_item_check).setTextColor(
                    AppContext.get().getColor(
                        R.color.main_color2))
            holder.getView<TextView>(R.id.topic_item_check).text = b.orDefault()
            // c = 12 shows "12条动态".
            holder.getView<TextView>(R.id.topic_item_text).text = "${c}条动态"
        }
    }
}
