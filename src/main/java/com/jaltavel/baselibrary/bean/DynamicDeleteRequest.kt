package com.jaltavel.baselibrary.bean

import com.jaltavel.baselibrary.utils.JsonName

/**
 * 删除动态
 */
data class DynamicDeleteRequest(
    @SerializedName("a") val a: Long,
    @SerializedName("b") val b: String,
)
