/*
 * Event with one mutable integer state, 0 until the sender sets it.
 */
package com.jaltavel.baselibrary.eventbus

class EventUpdatePhoneBt {
    var state: Int = 0
}
