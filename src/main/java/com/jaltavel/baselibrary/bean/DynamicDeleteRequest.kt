package com.jaltavel.baselibrary.bean

import com.jaltavel.baselibrary.utils.JsonName

/**
 * 删除动态
 */
data class DynamicDeleteRequest(
    @JsonName(name = "a") val a: Long,
    @JsonName(name = "b") val b: String,
)
