package event

/** A love story was submitted or changed. */
class StoryChangedEvent
