package app.event

/** The unseen-visitor count was reset: views showing it read CacheData.whoLookMeNum again. */
class RefreshWhoLookMeEvent
