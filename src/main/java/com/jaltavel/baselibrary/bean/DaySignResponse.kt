package com.jaltavel.baselibrary.bean

import com.jaltavel.baselibrary.utils.JsonName

/**
 * 签到
 */
data class DaySignResponse(
    @JsonName(name = "a") val a: String,
)
