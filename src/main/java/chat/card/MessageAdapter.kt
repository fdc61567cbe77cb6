package chat.card

import android.text.Html
import app.chat.ui.ChatRoomCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import zyxd.fish.chat.data.bean.MsgBean

/**
 * A voice room's chat rows: sender and text, tips (HTML), gifts and red packets. Tapping an
 * unopened red packet hands its uuid to the room.
 */
class MessageAdapter(private val callback: ChatRoomCallback) :
    BaseQuickAdapter<MsgBean, BaseViewHolder>(R.layout.item_lanta_ren_message) {

    override fun convert(holder: BaseViewHolder, item: MsgBean) {
        val tips = item.msgType == 1001
        holder.setGone(R.id.senderTv, tips)
        holder.setText(R.id.senderTv, item.msgCustomInfoBean.nickName.orEmpty())
        holder.setText(R.id.contentTv, when (item.msgType) {
            1 -> item.imMessage.textElem?.text.orEmpty()
            7, 62 -> "送出了礼物"
            64 -> item.msgCustomInfoBean.readPacketMsg ?: "发了一个红包，点击领取"
            1001 -> Html.fromHtml(item.getCustomTipsBean()?.body?.receiverTips.orEmpty())
            else -> "[消息]"
        })
        holder.itemView.setOnClickListener {
            val uuid = item.getGetRedResponse()?.uuId
            if (item.msgType == 64 && uuid != null && !item.msgCustomInfoBean.isClick) callback.onUuidMessage(uuid, item)
        }
    }
}
