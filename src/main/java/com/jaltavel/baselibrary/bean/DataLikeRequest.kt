/*
 * Carries userId, targetUserId, optional identification and a type defaulting to 0.
 */
package com.jaltavel.baselibrary.bean

data class DataLikeRequest(
    val userId: Long,
    val targetUserId: Long,
    val type: Int = 0,
    val identification: String?
)
