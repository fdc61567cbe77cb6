package com.jaltavel.baselibrary.bean

/** One of a family's top contributors of the day. */
data class TopUserData(
    var userId: Long = 0,
    var nickName: String? = null,
    var avatar: String? = null,
    var currentAddScore: String? = null,
    var rank: Int = 0
)
