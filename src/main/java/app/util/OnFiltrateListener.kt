package app.util

/** The conversation filter panel: a filter was picked, or the panel closed. */
interface OnFiltrateListener {
    fun onFiltrateChanged()
    fun onClose()
}
