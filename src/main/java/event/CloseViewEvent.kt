package event

/** Asks the open login pages to close. */
class CloseViewEvent
