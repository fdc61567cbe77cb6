/*
 * Process-wide registry that routes EventMsg objects by their action number to receivers, each
 * entry tied to an owner object. register and unregister edit the list under the instance lock.
 * post copies the matching entries under that lock, then calls each receiver on the posting thread
 * in registration order.
 */
package com.jaltavel.baselibrary.event.task

class EventTask private constructor() {
    private class Entry(val owner: Any, val action: Int, val receiver: EventReceiver)

    private val entries = mutableListOf<Entry>()

    @Synchronized
    fun register(owner: Any, action: Int, receiver: EventReceiver) {
        /**
         * Keeps one entry per owner and action: registering again replaces the receiver and moves
         * it to the end.
         */
        entries.removeAll { it.owner === owner && it.action == action }
        entries.add(Entry(owner, action, receiver))
    }

    @Synchronized
    fun unregister(owner: Any) {
        // Entries hold their owners strongly until this runs for them.
        entries.removeAll { it.owner === owner }
    }

    fun post(msg: EventMsg) {
        // Receivers run outside the lock, so they may register or unregister during delivery; such
        // changes apply from the next post.
        val targets = synchronized(this) { entries.filter { it.action == msg.action } }
        targets.forEach { it.receiver.onReceiver(msg) }
    }

    companion object {
        private val instance = EventTask()

        @JvmStatic
        fun getInstance(): EventTask = instance
    }
}
