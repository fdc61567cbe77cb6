package event

/** Posted when the three-verify dialog is closed, so listeners refresh their verification state. */
class RefreshEvent
