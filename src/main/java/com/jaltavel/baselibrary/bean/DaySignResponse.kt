package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 签到
 */
data class DaySignResponse(
    @SerializedName("a") val a: String,
)
