/*
 * Works as a Kotlin delegate: a read returns the newest value, and a write appends, trims and
 * notifies.
 */
package app.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** An Int property that keeps its last [capacity] values and tells observers of each new one. */
class RecentValues(private val capacity: Int, initial: Int = 0) : ReadWriteProperty<Any?, Int> {
    private val values = ArrayDeque<Int>().apply { add(initial) }
    private val observers = mutableListOf<(Int) -> Unit>()

    val history: List<Int> get() = values.toList()

    fun addObserver(observer: (Int) -> Unit) {
        observers.add(observer)
    }

    fun removeObserver(observer: (Int) -> Unit) {
        observers.remove(observer)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int = values.last()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        values.addLast(value)
        // Capacity 3, initial 0: after setting 1, 2 and 3 it holds 1, 2, 3. A capacity below 1
        // empties it, and the next read throws.
        while (values.size > capacity) values.removeFirst()
        // Iterates a copy so an observer may remove itself while being called.
        observers.toList().forEach { it(value) }
    }
}
