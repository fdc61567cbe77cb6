package app.bootstrap

/**
 * Exposes SessionManager's refresh to Java callers as a static clearSession.
 */
object AppBootstrap {
    @JvmStatic
    fun clearSession() = SessionManager.getInstance().refresh()
}
