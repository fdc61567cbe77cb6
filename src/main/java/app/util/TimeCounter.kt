package app.util

/** Named second counters on top of CounterStore: start(key) counts from 0, stop(key) drops it. */
object TimeCounter {
    @JvmStatic fun start(key: String) {
        CounterStore.start()
        CounterStore.register(key)
    }

    @JvmStatic fun stop(key: String) = CounterStore.unregister(key)

    @JvmStatic fun getCount(key: String): Long = CounterStore.get(key)
}
