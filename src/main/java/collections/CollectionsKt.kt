package collections

import java.util.ArrayList

/**
 * Returns a new [ArrayList] with the specified [elements].
 */
public fun <T> arrayListOf(vararg elements: T): ArrayList<T> =
    if (elements.isEmpty()) ArrayList() else ArrayList(ArrayAsCollection(elements, true))

/**
 * Returns this array as a [Collection].
 */
public fun <T> Array<out T>.asCollection(): Collection<T> = ArrayAsCollection(this, isVarargs = false)

/**
 * Returns the range of valid indices for the collection.
 */
public val Collection<*>.indices: IntRange
    get() = 0..size - 1

/**
 * Returns the last index of the list.
 */
public val <T> List<T>.lastIndex: Int
    get() = this.size - 1

/**
 * Returns a new read-only list of the given elements, or an empty list if there are none.
 */
public fun <T> listOf(vararg elements: T): List<T> =
    if (elements.size > 0) elements.asList() else emptyList()

/**
 * Returns a new [MutableList] with the specified [elements].
 */
public fun <T> mutableListOf(vararg elements: T): MutableList<T> =
    if (elements.isEmpty()) ArrayList() else ArrayList(ArrayAsCollection(elements, true))

/**
 * Returns an empty list for an empty list and a singleton list for a single-element list,
 * otherwise the list itself.
 */
internal fun <T> List<T>.optimizeReadOnlyList() = when (size) {
    // Sizes 0 and 1 become the shared empty list or a one-element singleton list; any larger list
    // is returned as is, so callers may get back the same instance they passed in.
    0 -> emptyList()
    1 -> java.util.Collections.singletonList(get(0))
    else -> this
}

/**
 * Returns an empty read-only list.
 */
public fun <T> emptyList(): List<T> = EmptyList

/**
 * Returning Nothing lets callers use this where a value is expected, for example after an elvis
 * operator.
 */
internal fun throwIndexOverflow(): Nothing {
  throw ArithmeticException("Index overflow has happened.")
}
