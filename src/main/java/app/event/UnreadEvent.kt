package app.event

/** A call event: key 0 the peer joined (data: the peer id), 1 the peer left, 100 a gift (data: its message), 101 a game result. */
data class UnreadEvent(val key: Int, val data: String? = null)
