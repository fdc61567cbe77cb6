package refresh

import app.util.AppGlobals

/** Lets the messages tab's periodic reload run only while the tab is in front, at most once per [MIN_GAP_MS]. */
object ConversationRefreshGate {
    private const val MIN_GAP_MS = 30_000L
    private var lastRefresh = 0L

    @JvmStatic
    fun canRefresh(): Boolean {
        val now = System.currentTimeMillis()
        if (AppGlobals.messagePagePaused || now - lastRefresh < MIN_GAP_MS) return false
        lastRefresh = now
        return true
    }
}
