package app.common

/** Receives app-level events raised deep in the stack (e.g. an answer saying the version is too old); registered in ServiceRegistry. */
interface ReportTarget {
    fun handleEvent(type: Int, msg: String? = null)
    fun report(type: Int) = handleEvent(type)
}
