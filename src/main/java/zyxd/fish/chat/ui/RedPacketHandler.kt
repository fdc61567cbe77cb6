/*
 * Receives the red-packet status list for one message and decides what happens next. If the first
 * entry has status 0, it parses the message's custom content into a GetRedResponse and sends a
 * red-packet message through the activity's redPacketManager. It passes the sender nickname, face
 * URL and parsed content. Otherwise it shows a toast with that entry's msg.
 */
package zyxd.fish.chat.ui

import app.base.RedPacketMessageHelper
import app.message.CustomMessageParser
import app.option.showToast
import app.util.JsonUtils
import com.jaltavel.baselibrary.bean.GetRedResponse
import com.jaltavel.baselibrary.bean.RedPacketInfo
import zyxd.fish.chat.data.bean.MsgBean

internal class RedPacketHandler(
    private val msg: MsgBean,
    private val activity: FamilyChatActivity,
    private val uuid: String
) : (List<RedPacketInfo>) -> Unit {
    override fun invoke(list: List<RedPacketInfo>) {
        handleRedPacketResult(list)
    }

    private fun handleRedPacketResult(list: List<RedPacketInfo>) {
        val redPacketInfo = list.getOrNull(0)
        // An empty list gives a null entry, which falls to the toast branch with a null message.
        if (redPacketInfo != null && redPacketInfo.status == 0) {
            val jsonString = JsonUtils.fromJson2(CustomMessageParser.parseContent(msg.imMessage), GetRedResponse::class.java)
            RedPacketMessageHelper.sendRedPacketMessage(
                activity.redPacketManager,
                uuid,
                msg,
                msg.msgCustomInfoBean.nickName,
                msg.imMessage.faceUrl,
                jsonString.content
            )
        } else {
            activity.showToast(redPacketInfo?.msg)
        }
    }
}
