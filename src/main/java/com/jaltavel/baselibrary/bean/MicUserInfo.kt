package com.jaltavel.baselibrary.bean

/** A voice-room user: who they are, their roles there and their mic/ban state. */
data class MicUserInfo(
    val userId: Long = 0,
    val userName: String? = null,
    val avatarUrl: String? = null,
    val avatarFrame: String? = null,
    val userSex: Int = 0,
    val userAge: Int = 0,
    val contributionValue_2: String = "0",
    val isHost: Boolean = false,
    val isOwner: Boolean = false,
    val isAdmin: Boolean = false,
    val userTags: List<String>? = null,
    var isMicMuted: Boolean = false,
    var isMuted: Boolean = false,
    var isBanned: Boolean = false,
    var isFollowing: Boolean = false,
    val roles: List<Int>? = null,
    val userSig: String? = null
) : JsonParcelable() {
    /** Someone other than the signed-in user. */
    val isOther: Boolean get() = userId != app.util.UserSession.getUserId()

    companion object {
        @JvmField val CREATOR = Creator(MicUserInfo::class.java)
    }
}
