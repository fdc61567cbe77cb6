package com.jaltavel.baselibrary.bean

/** A voice room as entered, created or synced: the room, its seats, its audience and the current user. */
data class RoomCreateRsp(
    val roomInfo: RoomInfoRsp? = null,
    val micSeats: List<MicSeatInfo>? = null,
    val currentUser: MicUserInfo? = null,
    val onlineUsers: VoiceOnlineUser? = null,
    val seatCount: Int = 0,
    val isOnMicOnline: Boolean = false,
    val redPacketUuids: List<String>? = null,
    val redPacketConfig: RedPacketConfig? = null
) : JsonParcelable() {
    /** The seats with the seat of [seat]'s user emptied. */
    fun removeUserFromMicSeats(seat: MicSeatInfo): List<MicSeatInfo>? =
        micSeats?.map { if (it.userId == seat.userId) MicSeatInfo(it.seatIndex, isLocked = it.isLocked) else it }

    /** The index of the first free seat, -1 when all are taken. */
    fun findEmptySeatIndex(): Int = micSeats?.firstOrNull { it.userId == 0L && !it.isLocked }?.seatIndex ?: -1

    /** Whether the current user's role (owner, admin, host) differs in [other]. */
    fun hasRoleChanged(other: RoomCreateRsp?): Boolean {
        val mine = currentUser
        val theirs = other?.currentUser
        return mine?.isOwner != theirs?.isOwner || mine?.isAdmin != theirs?.isAdmin || mine?.isHost != theirs?.isHost
    }

    companion object {
        @JvmField val CREATOR = Creator(RoomCreateRsp::class.java)
    }
}
