package com.jaltavel.baselibrary.event

import com.jaltavel.baselibrary.bean.MicUserInfo

/**
 * 家族用户操作
 */
data class FamilyUserOptEvent(val info: MicUserInfo?)
