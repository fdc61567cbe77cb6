package com.jaltavel.baselibrary.event

import com.jaltavel.baselibrary.bean.FamilyGiftUser

/**
 * 系统礼物
 */
data class FamilyGiftUserEvent(val list: MutableList<FamilyGiftUser>)
