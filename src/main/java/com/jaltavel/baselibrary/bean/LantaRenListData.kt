package com.jaltavel.baselibrary.bean

/** One page of the voice-room list. */
data class LantaRenListData(
    val lives: List<RoomInfoRsp>? = null,
    val hasMore: Boolean = false,
    val nextCursor: Int? = null,
    val snapshotId: String? = null
)
