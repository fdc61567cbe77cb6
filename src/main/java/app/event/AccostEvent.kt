/*
 * Data event carrying an integer type and a list of user ids.
 */
package app.event

data class AccostEvent(val type: Int, val userIds: List<Long>)
