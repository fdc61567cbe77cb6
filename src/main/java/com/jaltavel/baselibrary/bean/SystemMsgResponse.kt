package com.jaltavel.baselibrary.bean

import com.jaltavel.baselibrary.utils.JsonName

/**
 * There are no defaults here, so all four values must be supplied.
 */
data class SystemMsgResponse(
    @JsonName(name = "a") val a: IntArray,
    @JsonName(name = "b") val b: String,
    @JsonName(name = "c") val c: Long,
    @JsonName(name = "d") val d: String
)
