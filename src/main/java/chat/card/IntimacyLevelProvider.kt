/*
 * Binds items of view type 43 by showing, in the intimacy-level text view, the extra field that
 * CustomMessageParser.parseLocalBean reads from the item's IM message.
 */
package chat.card

import app.message.CustomMessageParser
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

class IntimacyLevelProvider : BaseItemProvider<MsgBean>() {

    override val layoutId: Int = R.layout.comyuai_holder_item_intimacy_level
    /**
     * The multi-type adapter matches items to this provider by this number.
     */
    override val itemViewType = 43

    override fun convert(holder: BaseViewHolder, item: MsgBean) {
        holder.setText(R.id.chatTipsIntimacyLvTv, CustomMessageParser.parseLocalBean(item.imMessage).extra)
    }
}
