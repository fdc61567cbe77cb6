package manager

import app.chat.MessageSender
import app.event.ConversationNotifyEvent
import org.greenrobot.eventbus.EventBus

/** A chat page was left: pending sends go on and the conversation rows redraw with fresh unread counts. */
object ChatExitHandler {
    @JvmStatic
    fun handle() {
        MessageSender.ensureRunning()
        EventBus.getDefault().post(ConversationNotifyEvent())
    }
}
