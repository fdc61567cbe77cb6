/*
 * Applies the server's picture status list to the given messages: each returned item is matched to
 * a message by uuid, its status is written into the message's local data unless that is already
 * "37", the row is redrawn in the activity's message layout, and the item is posted on the
 * EventBus.
 */
package zyxd.fish.chat.ui

import com.jaltavel.baselibrary.bean.PictureStatusRsp
import com.jaltavel.baselibrary.utils.http.RequestBack
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.widget.ChatMessageLayout

/**
 *  @zh_CN 预览图消息状态请求回调。
 *  @en Callback for picture preview status requests.
 */
class PictureStatusCallback(
    private val messages: List<MsgBean>,
    private val activity: SingleChatActivity,
) : RequestBack() {
    override fun onSuccess(data: Any?, message: String?, code: Int, method: Int) {
        super.onSuccess(data, message, code, method)
        // A null or non-list result returns without updating any message.
        val list = data as? List<PictureStatusRsp> ?: return
        for (item in list) {
            val targetMsg = messages.firstOrNull { msg ->
                msg.msgCustomInfoBean.uuid == item.msgId
            }
            val localCustomData = targetMsg?.imMessage?.localCustomData
            // 本地状态为 "37" 时保留，不被服务端状态覆盖
            if (localCustomData == null || localCustomData != "37") {
                targetMsg?.imMessage?.localCustomData = item.status.toString()
            }
            //刷新指定消息的状态
            activity.findViewById<ChatMessageLayout>(R.id.msgLayout)!!.updateMessage(targetMsg)
            EventBus.getDefault().post(item)
        }
    }
}
