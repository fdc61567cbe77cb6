/*
 * Sealed, covariant result type that the network check in TaskKt branches on.
 */
package app.option

sealed class Outcome<out T>
