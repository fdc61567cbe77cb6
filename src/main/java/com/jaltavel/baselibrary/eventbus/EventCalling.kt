/*
 * Event carrying a single integer action type.
 */
package com.jaltavel.baselibrary.eventbus

data class EventCalling(val actionType: Int)
