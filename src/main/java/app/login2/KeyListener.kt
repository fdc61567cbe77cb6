package app.login2

/** Gets the one-key login token answer (code, JSON). */
fun interface KeyListener {
    fun onResult(code: Int, result: String?)
}
