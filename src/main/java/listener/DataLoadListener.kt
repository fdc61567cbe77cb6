/*
 * Callback usable as a lambda, reporting a finished load with a count.
 */
package listener

fun interface DataLoadListener {
    fun loadDataFinish(tagCount: Int)
}
