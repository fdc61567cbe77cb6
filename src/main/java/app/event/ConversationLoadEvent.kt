package app.event

/** Posted once every conversation of the list has been loaded. */
class ConversationLoadEvent
