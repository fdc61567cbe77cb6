/*
 * Sets up the system-messages screen as one shared instance. initTitleBar builds the back bar.
 * bindList attaches the adapter and, when the messages arrive, fills the list, scrolls to the last
 * row, marks the messages read and clears the conversation's unread count through
 * SystemInfoManager.
 */
package app.login

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter2.SystemMessageAdapter
import app.chat.SystemMessageHelper
import app.chat.ui.MessageBackCallback
import com.dravario.ku.R
import zyxd.ycm.live.utils.AppUtil

/** The system-messages page: its title bar and its list of notices, newest last, read once shown. */
class SecretaryManager private constructor() {
    fun initTitleBar(activity: Activity) {
        AppUtil.initBackView(activity, "系统消息", 0, true, null)
    }

    fun bindList(activity: Activity) {
        // Returns silently when the layout has no list view.
        val list = activity.findViewById<RecyclerView>(R.id.systemInfoRecyclerView) ?: return
        val adapter = SystemMessageAdapter(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        SystemMessageHelper.loadSystemMessage(MessageBackCallback { messages ->
            adapter.setList(messages)
            // The last row is at itemCount - 1. For example, 12 messages scroll to position 11.
            list.scrollToPosition(adapter.itemCount - 1)
            SystemMessageHelper.setReadList(false)
            SystemInfoManager.getInstance().clearUnread()
        })
    }

    companion object {
        private val instance = SecretaryManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
