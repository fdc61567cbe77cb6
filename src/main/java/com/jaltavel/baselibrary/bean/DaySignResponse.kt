package com.jaltavel.baselibrary.bean

import com.jaltavel.baselibrary.utils.JsonName

/**
 * 签到
 */
data class DaySignResponse(
    @SerializedName("a") val a: String,
)
