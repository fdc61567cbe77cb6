/*
 * Shows EditInfoOne items as rounded label buttons whose text is item.b and whose colors follow
 * item.selected. The constructor's type picks one of two palettes, and the adapter starts with no
 * data. Both palettes use color_666666 text on color_F2F2F7 when unselected.
 */
package app.adapter2

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.EditInfoOne
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.option.None
import app.option.Some

class LabelAdapter(
    private val type: Int = 1
) : BaseQuickAdapter<EditInfoOne, BaseViewHolder>(
    R.layout.comyuai_holder_base_common_label, null
) {


    companion object {}

    override fun convert(holder: BaseViewHolder, item: EditInfoOne) {
        // Text is set for every type, but only types 1 and 2 then set colors; any other type
        // leaves the colors from the layout or an earlier bind.
        holder.setText(R.id.btn, item.b)
        // 根据type不同设置不同的样式
        when (type) {
            1 -> bindPinkStyle(holder, item)
            2 -> bindPurpleStyle(holder, item)
        }
    }

    /**
     * When selected, sets white text on color_FF5596 and yields Some(Unit). None sends the
     * unselected case to the neutral colors, so both states are set on every bind.
     */
    private fun bindPinkStyle(holder: BaseViewHolder, item: EditInfoOne) {
        val btn = holder.getView<RoundTextView>(R.id.btn)
        val outcome = if (item.selected) {
            btn.setTextColor(ContextCompat.getColor(context, R.color.ps_color_white))
            btn.setBgColor(ContextCompat.getColor(context, R.color.color_FF5596))
            Some(Unit)
        } else {
            None
        }
        when (outcome) {
            is Some -> outcome.value
            None -> {
                btn.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
                btn.setBgColor(ContextCompat.getColor(context, R.color.color_F2F2F7))
            }
        }
    }

    /**
     * Same flow as bindPinkStyle, with color_7A60FF as the selected background.
     */
    private fun bindPurpleStyle(holder: BaseViewHolder, item: EditInfoOne) {
        val btn = holder.getView<RoundTextView>(R.id.btn)
        val outcome = if (item.selected) {
            btn.setTextColor(ContextCompat.getColor(context, R.color.ps_color_white))
            btn.setBgColor(ContextCompat.getColor(context, R.color.color_7A60FF))
            Some(Unit)
        } else {
            None
        }
        when (outcome) {
            is Some -> outcome.value
            None -> {
                btn.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
                btn.setBgColor(ContextCompat.getColor(context, R.color.color_F2F2F7))
            }
        }
    }

}
