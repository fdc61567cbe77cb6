/*
 * Data event carrying one user id as a Long, compared by value.
 */
package app.event

data class LaunchPersonPageEvent(val userId: Long)
