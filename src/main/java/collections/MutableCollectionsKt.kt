package collections

/**
 * Adds all elements of the given [elements] collection to this MutableCollection.
 *
 * @return `true` if the collection has changed.
 */
public fun <T> MutableCollection<in T>.addAllFrom(elements: Iterable<T>): Boolean {
    // A Collection goes to addAll in one call; other iterables are added one at a time, and the
    // result is true if any single add changed this collection.
    if (elements is Collection) return this.addAll(elements)
    var result = false
    for (item in elements) if (this.add(item)) result = true
    return result
}

public fun <T> MutableCollection<in T>.addAllArray(elements: Array<T>): Boolean {
    return addAll(elements.asList())
}

/**
 * Retains all elements of this MutableCollection that are contained in the specified collection.
 *
 * @return `true` if any element has been removed from the collection.
 */
public fun <T> MutableCollection<in T>.retainAllFrom(elements: Iterable<T>): Boolean {
    return this.retainAll(elements.toSetFor(this))
}
