/*
 * Binds banned users on the blacklist row layout by avatar and name, and removes a single row by
 * user id.
 */
package app.family.adapter

import android.widget.ImageView
import app.option.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.MicUserInfo

/** Users banned from a voice room, each with a button to lift the ban. */
class MicUserAdapter :
    BaseQuickAdapter<MicUserInfo, BaseViewHolder>(R.layout.comyuai_holder_item_family_blacklist) {
    override fun convert(holder: BaseViewHolder, item: MicUserInfo) {
        holder.getView<ImageView>(R.id.avatarIv).loadImage(item.avatarUrl)
        holder.setText(R.id.nameTv, item.userName)
    }

    fun removeUser(userId: Long) {
        // Removes only the first row with that id; an id that is not listed changes nothing.
        val index = data.indexOfFirst { it.userId == userId }
        if (index >= 0) removeAt(index)
    }
}
