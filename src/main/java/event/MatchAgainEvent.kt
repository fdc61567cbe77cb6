package event

/** The H5 match page asks the most-compatible page to match again. */
class MatchAgainEvent
