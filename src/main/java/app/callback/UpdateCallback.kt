package app.callback

/** Told the outcome of an update, a payment or a dialog choice (1 yes / done, 0 no). */
fun interface UpdateCallback {
    fun onUpdate(result: Int)
}
