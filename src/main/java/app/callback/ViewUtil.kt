package app.callback

/** Hears that an option of a picker dialog was chosen (the choice itself is stored by the dialog). */
fun interface ViewUtil {
    fun onSelected()
}
