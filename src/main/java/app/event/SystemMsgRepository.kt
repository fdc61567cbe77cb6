/*
 * A data class that holds a single integer position, compared by value.
 */
package app.event

data class SystemMsgRepository(val position: Int)
