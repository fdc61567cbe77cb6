/*
 * The two cases of Outcome: a held value, or nothing.
 */
package app.option

data class Some<out T>(val value: T) : Outcome<T>()

object None : Outcome<Nothing>()
