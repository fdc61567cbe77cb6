/*
 * Voice-room seat parcelled as JSON through JsonParcelable; seatStatus is derived from the lock
 * flag and the occupant.
 */
package com.jaltavel.baselibrary.bean

/** One mic seat of a voice room; userId 0 is an empty seat. */
data class MicSeatInfo(
    val seatIndex: Int = 0,
    val userId: Long = 0,
    val userInfo: MicUserInfo? = null,
    var isMicMuted: Boolean = false,
    var isMuted: Boolean = false,
    val isLocked: Boolean = false,
    val sex: Int = 0,
    val age: Int = 0,
    var volume: Int = 0,
    val micTypeName: String? = null
) : JsonParcelable() {
    /**
     * A lock outranks an occupant: isLocked with userId 5 still gives LOCKED (2).
     */
    var seatStatus: Int = if (isLocked) MicStatus.LOCKED.status else if (userId != 0L) MicStatus.OCCUPIED.status else MicStatus.AVAILABLE.status

    companion object {
        /**
         * JvmField exposes CREATOR as the static field that Parcelable lookup needs.
         */
        @JvmField val CREATOR = Creator(MicSeatInfo::class.java)
    }
}
