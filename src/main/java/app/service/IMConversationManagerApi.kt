/*
 * Contract for watching IM conversations and fetching one by ID; the lookup answers through the
 * V2TIMValueCallback rather than a return value.
 */
package app.service

import app.im.V2ConversationListener
import com.tencent.imsdk.conversation.Conversation
import com.tencent.imsdk.v2.V2TIMValueCallback

interface IMConversationManagerApi {
    fun addConversationListener(listener: V2ConversationListener?)
    fun removeConversationListener(listener: V2ConversationListener?)
    fun getConversation(conversationID: String?, callback: V2TIMValueCallback<Conversation>?)
}
