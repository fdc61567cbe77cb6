package collections

import java.util.Collections

/**
 * Returns the largest element or `null` if there are no elements.
 */
public fun <T : Comparable<T>> maxElement(iterable: Iterable<T>): T? = iterable.maxOrNull()

/**
 * Reverses elements in the list in-place.
 */
public fun <T> reverseInPlace(list: List<T>) : Unit {
    // Reorders through the list's own set, so a list that does not support set throws
    // UnsupportedOperationException.
    Collections.reverse(list)
}
