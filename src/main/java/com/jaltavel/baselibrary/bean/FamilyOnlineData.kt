package com.jaltavel.baselibrary.bean

/** The online members of a family and the seconds until the next poll. */
data class FamilyOnlineData(
    var refreshTime: Int = 10,
    var onlineUserInfoList: List<FamilyOnlineItem> = emptyList()
)
