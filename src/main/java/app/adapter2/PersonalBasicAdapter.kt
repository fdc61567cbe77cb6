/*
 * Binds each string in the list straight into one row's personalBasicTxt view; no other styling or
 * state is involved.
 */
package app.adapter2

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R

class PersonalBasicAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.comyuai_personal_basic_item, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<TextView>(R.id.personalBasicTxt).text=item
    }
}
