package com.jaltavel.baselibrary.bean

import com.jaltavel.baselibrary.utils.JsonName

/**
 * 删除打招呼内容
 */
data class DelHelloContentRequest(
    @JsonName(name = "a") val a: Long,
    @JsonName(name = "b") val b: String,
    @JsonName(name = "c") val c: Int,
)
