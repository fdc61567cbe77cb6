package app.event

data class UnreadEvent(val key: Int)
