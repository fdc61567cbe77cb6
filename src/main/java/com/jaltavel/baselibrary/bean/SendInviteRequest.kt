package com.jaltavel.baselibrary.bean

import com.jaltavel.baselibrary.utils.JsonName

/**
 * roomId defaults to familyId when not passed; both id lists may be null.
 */
data class SendInviteRequest(
    @JsonName(name = "userId") val userId: Long,
    @JsonName(name = "familyId") val familyId: Long,
    @JsonName(name = "tagUserIdList") val tagUserIdList: List<Long>?,
    @JsonName(name = "targetUserIds") val targetUserIds: List<Long>?,
    @JsonName(name = "roomId") val roomId: Long = familyId
)
