package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * 签到
 */
data class DaySignResponse(
    @JsonName(name = "a") val a: String,
)
