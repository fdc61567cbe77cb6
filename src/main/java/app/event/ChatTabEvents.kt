package app.event

/** The conversation filter type changed (ConversationAppHelper.filtrateType). */
class FiltrateChangeEvent(val filtrateType: Int)

/** The conversation filter went back to its default. */
class ResetFiltrateEvent

/** The intimate tab became visible: hidden-state items refresh. */
class HideChangeEvent

/** Unread count of the intimate tab. */
class IntimateUnReadEvent(val count: Int)

/** A video card was tapped. */
class VideoClickEvent

/** The comment count of dynamic [dynamicId] changed. */
class DynamicCommentEvent(val dynamicId: String?, val commentCount: Int)
