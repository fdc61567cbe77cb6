/*
 * Event carrying a sender user id and an on or off flag.
 */
package com.jaltavel.baselibrary.eventbus

data class EventSex(val fromUserId: Long, val isOpen: Boolean)
