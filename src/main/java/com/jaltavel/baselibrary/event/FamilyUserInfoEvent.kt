package com.jaltavel.baselibrary.event

/**
 * 家族查看用户信息
 */
data class FamilyUserInfoEvent(val userId: Long, val seatIndex: Int = 0)
