package app.event

import com.tencent.imsdk.conversation.IMConversation

/** The messages tab is shown again: [scrollToTop] jumps the list up, [checkClear] rechecks family and cleared messages. */
class ConversationCheckEvent(val scrollToTop: Boolean = false, val checkClear: Boolean = false)

/** The whole conversation list has been loaded. */
class ConversationEvent

/** More conversations can be paged in. */
class ConversationLoadMoreEvent

/** Conversation rows changed; the list redraws. */
class ConversationNotifyEvent

/** The conversation list is reloaded from its first page. */
class ConversationReloadEvent

/** Pin the conversation with [userId]. */
class PinEvent(val userId: Long)

/** A pin change: [type] 0 reloads, 1 removes [conversation], 2 reloads a moment later. */
class PinnedEvent(val type: Int, val conversation: IMConversation? = null)

/** The package info (fixed entries) of the messages tab was fetched. */
class RequestPkgInfoEvent

/** The family (group) list changed. */
class UpdateFamilyEvent
