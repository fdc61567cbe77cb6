package com.jaltavel.baselibrary.bean

/** A family member who is online now (getFamilyOnlineUser). */
data class FamilyOnlineItem(
    var userId: Long = 0,
    var nickName: String? = null,
    var avatar: String? = null,
    var role: Int = 0
)
