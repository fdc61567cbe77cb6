/*
 * Carries a total unread count, read through count().
 */
package events

class TotalUnreadCountEvent(private val count: Int) {
    fun count(): Int = count
}
