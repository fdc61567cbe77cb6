/*
 * Binds each family daily task row: icon, title, content, the prestige score it gives, and a
 * button that is disabled and reads as done once the status is 1.
 */
package card

import android.widget.ImageView
import android.widget.TextView
import app.option.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.FamilyTask
import zyxd.fish.chat.R

/** The family's daily tasks; the button (btn_goto) goes to an open task. */
class TaskAdapter : BaseQuickAdapter<FamilyTask, BaseViewHolder>(R.layout.comyuai_holder_item_family_task) {
    override fun convert(holder: BaseViewHolder, item: FamilyTask) {
        holder.getView<ImageView>(R.id.taskIconIv).loadImage(item.icon, placeholder = 0)
        holder.setText(R.id.taskTitleTv, item.title ?: "")
        holder.setText(R.id.taskContentTv, item.content ?: "")
        holder.setText(R.id.taskScoreTv, "+${item.score}威望")
        val btn = holder.getView<TextView>(R.id.btn_goto)
        btn.text = if (item.status == 1) "已完成" else "去完成"
        // Any status other than 1 leaves the button enabled, so an unknown status still reads as
        // open.
        btn.isEnabled = item.status != 1
    }
}
