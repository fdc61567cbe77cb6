package app.event

/** Posted when a guard changed; type 0 asks the profile page to reload. */
data class GuardEvent(val type: Int = 0)
