package event

/** The admin bound a phone number to this account; the account page shows it. */
class AdminUpdateEvent
