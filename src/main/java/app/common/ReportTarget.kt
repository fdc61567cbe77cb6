package app.common

interface ReportTarget {
    fun report(type: Int)

    fun handleEvent(type: Int, msg: String? = null)
}
