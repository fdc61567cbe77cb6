package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** One page of a voice room's banned users, from cursor. */
data class RoomBackListReq(
    @SerializedName("roomId") var roomId: Long,
    @SerializedName("size") var size: Int,
    @SerializedName("cursor") var cursor: Int
)
