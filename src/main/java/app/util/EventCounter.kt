package app.util

/** How many times each named event happened in this process. */
object EventCounter {
    private val counts = HashMap<String, Int>()

    @JvmStatic fun increment(key: String): Int = synchronized(counts) {
        val n = (counts[key] ?: 0) + 1
        counts[key] = n
        n
    }

    @JvmStatic fun get(key: String): Int = synchronized(counts) { counts[key] ?: 0 }
}
