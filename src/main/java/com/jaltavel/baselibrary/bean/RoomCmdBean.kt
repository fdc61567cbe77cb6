package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** A voice-room command sent over TRTC: its room, the user it concerns, a mute state, whether an admin sent it. */
data class RoomCmdBean(
    @SerializedName("roomId") val roomId: Long,
    @SerializedName("userId") val userId: Long,
    @SerializedName("mute") val mute: Boolean = false,
    @SerializedName("adminOpt") private var admin: Boolean = false
) {
    val adminOpt: Boolean get() = admin

    fun setAdminOpt(adminOpt: Boolean) {
        admin = adminOpt
    }
}
