/*
 * Holds a group ID paired with a sequence number that defaults to zero.
 */
package zyxd.fish.chat.data.bean

data class MessageReadBean(
    val groupId: String,
    val seq: Long = 0
)
