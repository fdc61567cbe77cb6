package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class RoomUserOptReq(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Long,
    @SerializedName("c") var c: Int
) {
    /** The user the operation is on. */
    val targetUserId: Long get() = b

    /** The operation: 0 removes the user from the room, 1 lifts a ban. */
    val optType: Int get() = c
}
