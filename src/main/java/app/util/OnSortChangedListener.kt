package app.util

/** The conversation sort type changed (ConversationAppHelper.filtrateTpe). */
fun interface OnSortChangedListener {
    fun onSortChanged()
}
