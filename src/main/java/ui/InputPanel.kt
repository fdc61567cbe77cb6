package ui

/** The voice input panel; its listener hears when the panel closes by itself (recording limit reached). */
object InputPanel {
    fun interface Listener {
        fun onVisibilityChanged(isVisible: Boolean)
    }
}
