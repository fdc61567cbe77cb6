/*
 * Binds each user to a row with a rounded avatar, a name, and a choice icon picked from item.d.
 */
package app.adapter2

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.ChatUpUser

import app.util.ImageLoader
import app.util.ImageScaleType

class ChatUpAdapter2(list: MutableList<ChatUpUser>) : BaseQuickAdapter<ChatUpUser, BaseViewHolder>(R.layout.comyuai_chat_up_girl_layout, list) {

    override fun convert(holder: BaseViewHolder, item:ChatUpUser) {


        // The avatar is loaded from item.c with the ALL scale type and a value of 10.
        ImageLoader.loadWithConfigDefault(holder.getView<ImageView>(R.id.chatup_heard), item.c, ImageScaleType.ALL, 10)
        holder.getView<TextView>(R.id.chatup_name).text = item.b

        // Only item.d equal to 0 gets the chose icon; every other value, negative ones included,
        // gets the normal icon.
        if (item.d == 0){
            holder.getView<ImageView>(R.id.chatup_xuan).setImageResource(R.mipmap.comyuai_lib_fate_item_chose_icon)
        }else{
            holder.getView<ImageView>(R.id.chatup_xuan).setImageResource(R.mipmap.comyuai_lib_fate_item_chose_normal_icon)
        }



    }
}
