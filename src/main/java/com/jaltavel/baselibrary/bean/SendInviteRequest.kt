/*
 * Gson request with a user, a family and two nullable id lists; roomId defaults to familyId, so
 * omitting it sends the same value as both.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class SendInviteRequest(
    @SerializedName("userId") val userId: Long,
    @SerializedName("familyId") val familyId: Long,
    @SerializedName("tagUserIdList") val tagUserIdList: List<Long>?,
    @SerializedName("targetUserIds") val targetUserIds: List<Long>?,
    @SerializedName("roomId") val roomId: Long = familyId
)
