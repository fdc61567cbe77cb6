/*
 * When invoked, opens a chat with the message sender, using its face URL, then clears the stored
 * message so it is not reopened.
 */
package zyxd.ycm.live.ui.main

import app.util.CommonUtil
import chat.ui.ChatNavigator
import zyxd.fish.chat.data.bean.OfflineMessageBean
import zyxd.ycm.live.utils.BusinessHelper

class OfflineMessageNotifyAction(private val bean: OfflineMessageBean) : () -> Unit {
    override fun invoke() {
        ChatNavigator.openChat(CommonUtil.toUserId(bean.sender), bean.faceUrl)
        BusinessHelper.setMessageBean(null)
    }
}
