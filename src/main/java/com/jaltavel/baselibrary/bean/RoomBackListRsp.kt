package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** A page of banned users and where the next page starts. */
data class RoomBackListRsp(
    @SerializedName("users") var users: List<MicUserInfo> = emptyList(),
    @SerializedName("hasMore") var hasMore: Boolean = false,
    @SerializedName("nextCursor") var nextCursor: Int = 0
)
