/*
 * Event pairing an integer type with an integer result.
 */
package com.jaltavel.baselibrary.eventbus

data class EventPermission(val type: Int, val result: Int)
