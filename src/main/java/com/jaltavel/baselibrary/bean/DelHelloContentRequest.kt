package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 删除打招呼内容
 */
data class DelHelloContentRequest(
    @SerializedName("a") val a: Long,
    @SerializedName("b") val b: String,
    @SerializedName("c") val c: Int,
)
