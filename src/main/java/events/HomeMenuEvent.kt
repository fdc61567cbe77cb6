package events

/**
 * A bottom tab was picked ([index] is the tab id: 0 home, 1 dynamic, 2 video, 3 chat, 4 mine);
 * [forceRefresh] is true when the tab was picked again while shown.
 */
class HomeMenuEvent(val index: Int, val forceRefresh: Boolean)
