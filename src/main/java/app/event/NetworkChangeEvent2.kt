/*
 * Data event carrying one connection flag, compared by value.
 */
package app.event

data class NetworkChangeEvent2(val isConnected: Boolean)
