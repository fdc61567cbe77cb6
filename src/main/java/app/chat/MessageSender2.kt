package app.chat

import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.tencent.imsdk.v2.V2TIMManager
import zyxd.fish.chat.data.bean.MsgBean

/** Builds the text messages a chat page sends, carrying the sender's info; state 0 = no chat page open. */
object MessageSender2 {
    @Volatile
    private var state: Int = 0

    @JvmStatic fun setState(value: Int) {
        state = value
    }

    @JvmStatic fun createTextMessage(content: String, isGroup: Boolean): MsgBean? {
        val message = V2TIMManager.getMessageManager().createTextMessage(content) ?: return null
        return MsgBean.createMsg(message, isGroup)
    }

    /** A group text that @-mentions [members]; they are notified as mentioned. */
    @JvmStatic fun createMentionMessage(content: String, members: List<FamilyMentionInfo>, isGroup: Boolean): MsgBean? {
        val ids = members.mapNotNull { it.userId }.distinct()
        val message = V2TIMManager.getMessageManager().createTextAtMessage(content, ids) ?: return null
        return MsgBean.createMsg(message, isGroup)
    }
}
