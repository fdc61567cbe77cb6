/*
 * Event with a user id, a group id that stays mutable, and a visitor flag.
 */
package com.jaltavel.baselibrary.event

data class OutChat(val userId: Long, var groupId: Long, val isVisitor: Boolean)
