package app.util

/** The conversation sort type changed (ConversationAppHelper.filtrateType). */
fun interface OnSortChangedListener {
    fun onSortChanged()
}
