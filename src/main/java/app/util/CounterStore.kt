/*
 * Keeps per-key second counters. While started, a handler task adds one to every registered key
 * each second and posts a TimeEvent on the default EventBus. Keys are registered and read
 * independently of the timer. stop(key) only drops that key; the tick keeps running until stop()
 * is called.
 */
package app.util

object CounterStore {
    private val counts = LinkedHashMap<String, Long>()
    private var running = false
    /**
     * Copies the keys before iterating, so values are updated without walking the live key set.
     * The task reposts itself, so one start gives a tick every second.
     */
    private val tick = object : Runnable {
        override fun run() {
            synchronized(counts) { counts.keys.toList().forEach { counts[it] = (counts[it] ?: 0L) + 1 } }
            org.greenrobot.eventbus.EventBus.getDefault().post(com.jaltavel.baselibrary.event.TimeEvent())
            AppContext.handler.postDelayed(this, 1000)
        }
    }

    @JvmStatic fun start() {
        // The flag makes repeated starts schedule only one tick chain.
        if (running) return
        running = true
        AppContext.handler.postDelayed(tick, 1000)
    }

    @JvmStatic fun stop() {
        running = false
        AppContext.handler.removeCallbacks(tick)
    }

    /**
     * putIfAbsent leaves an existing count untouched. For example, after three ticks get returns
     * 3, and registering again keeps 3; reset sets it to 0.
     */
    @JvmStatic fun register(key: String) = synchronized(counts) { counts.putIfAbsent(key, 0L); Unit }
    @JvmStatic fun addKey(key: String) = register(key)
    @JvmStatic fun unregister(key: String) = synchronized(counts) { counts.remove(key); Unit }
    @JvmStatic fun remove(key: String) = unregister(key)
    @JvmStatic fun reset(key: String) = synchronized(counts) { counts[key] = 0L }
    @JvmStatic fun clear(key: String) = reset(key)
    /**
     * Unknown keys read as 0.
     */
    @JvmStatic fun get(key: String): Long = synchronized(counts) { counts[key] ?: 0L }
    @JvmStatic fun count(key: String): Long = get(key)
    @JvmStatic fun getCount(key: String): Long = get(key)

    @JvmStatic fun start(key: String) {
        register(key)
        start()
    }

    @JvmStatic fun stop(key: String) = unregister(key)
}
