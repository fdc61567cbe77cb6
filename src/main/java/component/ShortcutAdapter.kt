package component

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.LantaRenShortcut

/** The room's quick phrases above the input bar; a tap sends the phrase. */
class ShortcutAdapter : BaseQuickAdapter<LantaRenShortcut, BaseViewHolder>(R.layout.item_lanta_ren_shortcut) {
    override fun convert(holder: BaseViewHolder, item: LantaRenShortcut) {
        holder.setText(R.id.shortcutTv, item.content)
    }
}
