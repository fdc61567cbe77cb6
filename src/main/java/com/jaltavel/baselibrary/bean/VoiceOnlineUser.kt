package com.jaltavel.baselibrary.bean

/** A voice room's audience: its count and the users off the mic. */
data class VoiceOnlineUser(
    val onlineCount: Int = 0,
    val userList: List<MicUserInfo>? = null
)
