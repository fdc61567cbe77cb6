/*
 * Binds each RoomInfoRsp to one row of the family chat-room list: name, cover, hot value and
 * red-packet marker. All work happens in convert, which the base adapter calls per bound row, and
 * every view it touches is set on each bind, so a recycled row keeps nothing from its previous
 * item.
 */
package app.family.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.RoomInfoRsp
import app.option.StringUtils
import app.option.ViewUtils
import app.option.loadImage
import app.option.toggleBackgroundAnimation
import app.util.NumberFormatUtils

/**
 * @Description: 家族聊天室列表Adapter
 */
class FamilyChatRoomAdapter : BaseQuickAdapter<RoomInfoRsp, BaseViewHolder>(
    R.layout.comyuai_holder_item_family_chat_room
) {
    override fun convert(holder: BaseViewHolder, item: RoomInfoRsp) {
        holder.setText(R.id.chatRoomName, item.roomName)
        val chatRoomIv = holder.getView<ImageView>(R.id.chatRoomIv)
        chatRoomIv.toggleBackgroundAnimation(true)
        val ivCover: ImageView = holder.getView(R.id.coverIv)
        // Without a cover URL, a local rectangular icon is shown and ViewUtils rounds the corners
        // to 10f. Otherwise loadImage gets the URL, the same 10f radius and a different
        // placeholder icon.
        if (StringUtils.isEmptyOrNull(item.coverImage)) {
            ViewUtils.setCornerRadius(ivCover, 10f)
            ivCover.setImageResource(R.mipmap.comyuai_app_ic_family_icon_rect)
        } else {
            ivCover.loadImage(
                item.coverImage,
                10f,
                R.mipmap.comyuai_app_ic_family_icon,
            )
        }
        val hotTv = holder.getView<TextView>(R.id.hotTv)
        val hot = item.hotInfo != null
        ViewUtils.setVisible(hotTv, hot)
        // When hotInfo is null the view is hidden and its text set to null. Otherwise hotValue is
        // formatted by NumberFormatUtils.
        hotTv.text = item.hotInfo?.let { NumberFormatUtils.format(it.hotValue) }
        ViewUtils.setVisible(holder.getView<View>(R.id.redPacketIv), item.hasRedPacket)
    }
}
