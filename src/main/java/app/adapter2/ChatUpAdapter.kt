/*
 * Binds each ChatUpUser2 row in a list: an image from the c field goes into chatup_heard, the b
 * field becomes the name, the d field shows or hides fate_location, and the e field picks the
 * selection icon.
 */
package app.adapter2

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.ChatUpUser2

import app.util.ImageLoader
import app.util.ImageScaleType

class ChatUpAdapter(data: MutableList<ChatUpUser2>) :
    BaseQuickAdapter<ChatUpUser2, BaseViewHolder>(
        R.layout.comyuai_chat_up_layout, data
    ) {
    override fun convert(holder: BaseViewHolder, item: ChatUpUser2) {
        ImageLoader.loadWithConfigDefault(
            holder.getView(R.id.chatup_heard),
            item.c,
            ImageScaleType.ALL,
            6
        )
        holder.getView<TextView>(R.id.chatup_name).text = item.b
        item.d.let {
            val view = holder.getView<TextView>(R.id.fate_location)
           // The location view is set to VISIBLE or GONE on every bind, so a recycled row never
           // keeps the previous item's location. A null or empty d hides the view.
           if (!TextUtils.isEmpty(it))
            {
                view.visibility = View.VISIBLE
                view.text = it
            }else
            {
                view.visibility = View.GONE
            }
        }
        // Only an e of exactly 0 shows the chosen icon. Any other value, including 1 or -1, shows
        // the normal icon.
        if (item.e == 0) {
            holder.getView<ImageView>(R.id.chatup_xuan)
                .setImageResource(R.mipmap.comyuai_lib_fate_item_chose_icon)
        } else {
            holder.getView<ImageView>(R.id.chatup_xuan)
                .setImageResource(R.mipmap.comyuai_lib_fate_item_chose_normal_icon)
        }
    }
}
