package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 删除动态
 */
data class DynamicDeleteRequest(
    @SerializedName("a") val a: Long,
    @SerializedName("b") val b: String,
)
