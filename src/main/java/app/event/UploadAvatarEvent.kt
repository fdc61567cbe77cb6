package app.event

/** The user's avatar was uploaded: pages showing it reload the user data. */
class UploadAvatarEvent
