package zyxd.ycm.live.manager

import android.content.Context
import com.jaltavel.baselibrary.bean.ImMsgInfo
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import events.TotalUnreadCountEvent
import org.greenrobot.eventbus.EventBus

/** Reacts to new IM messages: keeps the total unread count and tells the tabs. */
class ImMessageManager private constructor() {
    var lastMessage: ImMsgInfo? = null
        private set
    var totalUnread = 0
        private set

    init {
        // Reading, clearing or deleting conversations changes the total too: the tab badge follows IM's count.
        V2TIMManager.getConversationManager().addConversationListener(object : V2TIMConversationListener() {
            override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) {
                totalUnread = totalUnreadCount.toInt()
                EventBus.getDefault().post(TotalUnreadCountEvent(totalUnread))
            }
        })
    }

    fun onMessage(context: Context?, msg: ImMsgInfo?) {
        if (msg == null || msg.isSelf) return
        lastMessage = msg
        refreshUnread()
    }

    fun refreshUnread() {
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(object : V2TIMValueCallback<Long> {
            override fun onSuccess(count: Long?) {
                totalUnread = (count ?: 0L).toInt()
                EventBus.getDefault().post(TotalUnreadCountEvent(totalUnread))
            }

            override fun onError(code: Int, desc: String?) {}
        })
    }

    companion object {
        private val instance = ImMessageManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
