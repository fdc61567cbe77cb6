/*
 * Immutable event carrying one success flag, with data-class equality based only on that flag.
 */
package com.jaltavel.baselibrary.event

data class EventChangeNet(val isSuccess: Boolean)
