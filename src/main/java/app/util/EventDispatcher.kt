/*
 * Three alias objects whose getters all return the default EventBus instance. Posting or
 * registering through any of them reaches the same subscribers.
 */
package app.util

import org.greenrobot.eventbus.EventBus

object EventDispatcher {
    @JvmStatic fun getDefault(): EventBus = EventBus.getDefault()
    @JvmStatic fun getInstance(): EventBus = EventBus.getDefault()
}

object EventHub {
    @JvmStatic fun getDefault(): EventBus = EventBus.getDefault()
    @JvmStatic fun getInstance(): EventBus = EventBus.getDefault()
}

object MessageBus {
    @JvmStatic fun getDefault(): EventBus = EventBus.getDefault()
}
