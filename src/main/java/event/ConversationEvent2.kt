package event

import com.tencent.imsdk.conversation.IMConversation

/** code 0: a conversation was pinned or unpinned; 1: [conversation] was deleted. */
class ConversationEvent2(val code: Int, val conversation: IMConversation?)
