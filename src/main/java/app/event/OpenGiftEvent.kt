package app.event

/** Posted when the gift panel was opened from a profile, so the page shows its refusal dialog on return. */
class OpenGiftEvent
