package app.event

/** The in-call text input asks the call page to send what it holds. */
class ChatSendEvent
