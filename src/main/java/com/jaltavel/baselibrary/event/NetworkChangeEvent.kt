/*
 * Event that carries whether a connection is present after a change.
 */
package com.jaltavel.baselibrary.event

data class NetworkChangeEvent(val isConnected: Boolean)
