package com.jaltavel.baselibrary.bean

/** Room and user of an admin mic action (mute, unmute, kick off). */
data class RoomUserMuteRsp(val roomId: Long, val userId: Long)
