/*
 * Receives each message that EventTask posts under the action it registered for.
 */
package com.jaltavel.baselibrary.event.task

interface EventReceiver {
    fun onReceiver(msg: EventMsg?)
}
