package app.event

/** Posted after a remark name was changed, so pages showing the name reload it. */
class RenameEvent
