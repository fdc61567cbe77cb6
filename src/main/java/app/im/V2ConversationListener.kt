/*
 * Base class whose six callbacks all default to doing nothing, so a subclass overrides only the
 * ones it needs.
 */
package app.im

import com.tencent.imsdk.conversation.Conversation

abstract class V2ConversationListener {
    open fun onSyncServerStart() {}
    open fun onSyncServerFinish() {}
    open fun onSyncServerFailed() {}
    open fun onNewConversation(conversationList: List<Conversation>?) {}
    open fun onConversationChanged(conversationList: List<Conversation>?) {}
    open fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) {}
}
