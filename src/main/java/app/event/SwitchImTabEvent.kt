/*
 * Data event carrying one integer tab, compared by value.
 */
package app.event

data class SwitchImTabEvent(val tab: Int)
