package com.jaltavel.baselibrary.bean

/** What the current user may do to a voice-room user: mute, take off the mic, manage roles. */
data class VoiceOptBean(
    val canMute: Boolean = false,
    val canKickMic: Boolean = false,
    val canSetAdmin: Boolean = false,
    val isMuted: Boolean = false,
    val isBanned: Boolean = false,
    val roles: List<Int>? = null
) {
    companion object {
        /** Managers (owner, admin, host) may mute and take users off the mic; only the owner names admins. */
        @JvmStatic
        fun createOpt(roles: List<Int>?, isOwner: Boolean, canManage: Boolean, isMuted: Boolean, isBanned: Boolean) =
            VoiceOptBean(canManage, canManage, isOwner, isMuted, isBanned, roles)
    }
}
