package com.tencent.imsdk.conversation

/** Conversation list rules. */
object ConversationUtil {
    /** Fixed conversations (secretary, activities, ...) show their unread text highlighted. */
    @JvmStatic
    fun specialTextColor(conversation: IMConversation?): Boolean = (conversation?.fixedType ?: 0) > 0
}
