/*
 * Immutable event holding one userId as a Long, compared by value.
 */
package zyxd.fish.chat.data.bean

data class WishReceiveEvent(val userId: Long)
