/*
 * Carries a seat invite: room id, seat index and invited user id, all required.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class RoomMicInviteReq(
    @SerializedName("roomId") var roomId: Long,
    @SerializedName("seatIndex") var seatIndex: Int,
    @SerializedName("toUserId") var toUserId: Long
)
