/*
 * An event object holding one user id, read through getUserId.
 */
package zyxd.fish.chat.data.bean

class RoleUpdateEvent(private val userId: Long) {
    fun getUserId(): Long = userId
}
