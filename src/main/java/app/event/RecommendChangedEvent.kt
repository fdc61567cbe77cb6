package app.event

/** The recommend switch changed in privacy settings; the home list reloads. */
class RecommendChangedEvent
