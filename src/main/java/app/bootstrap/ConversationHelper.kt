package app.bootstrap

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.chat.ui.ChatPageEventHub
import chat.ui.ChatNavigator
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.event.ChatPageEventRes

class ConversationHelper {
    fun onChatPageEvent(res: ChatPageEventRes?) {
        val event = res ?: return
        when (event.flag) {
            7 -> event.msg?.toLongOrNull()?.let { ChatNavigator.openUserPage(it) }
            51, 52, 70 -> if (!event.msg.isNullOrEmpty()) ChatNavigator.openWebPage(event.msg)
        }
    }

    fun dismissDialogs() {
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }
    }

    fun release() = ChatPageEventHub.release()
}
