package app.event

/** A tap on a user in a call's message list; -1 and -2 stand for the chat and share cards. */
class UserClickEvent(val userId: Int)
