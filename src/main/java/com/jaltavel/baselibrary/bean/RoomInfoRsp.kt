package com.jaltavel.baselibrary.bean

/** A voice room as the server describes it (list item and room header). */
data class RoomInfoRsp(
    val roomId: Long = 0,
    val rtcRoomId: String? = null,
    val roomName: String? = null,
    val coverImage: String? = null,
    val familyId: Long = 0,
    val familyName: String? = null,
    val imGroupId: String? = null,
    var announcement: String? = null,
    val announcementStatus: Int = 0,
    val welcomeTips: WelcomeTips? = null,
    val hotInfo: HotInfo? = null,
    val hasRedPacket: Boolean = false
) : JsonParcelable() {
    fun announcementIsPending(): Boolean = announcementStatus == 1

    companion object {
        @JvmField val CREATOR = Creator(RoomInfoRsp::class.java)
    }
}

/** The welcome line a voice room shows on entry, with its links. */
data class WelcomeTips(val tips: String? = null, val tipsHrefList: List<TipsHrefListBean>? = null)
