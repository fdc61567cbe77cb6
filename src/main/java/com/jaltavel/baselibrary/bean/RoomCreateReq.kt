/*
 * Holds an Int roomType and a Boolean finishWhenOwnerLeaves, neither with a default.
 */
package com.jaltavel.baselibrary.bean

data class RoomCreateReq(val roomType: Int, val finishWhenOwnerLeaves: Boolean)
