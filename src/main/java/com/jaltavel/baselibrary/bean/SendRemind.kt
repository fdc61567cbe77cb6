package com.jaltavel.baselibrary.bean

import java.io.Serializable

import com.jaltavel.baselibrary.utils.JsonName

/**
 * isChose is the only var, so it alone can change after construction.
 */
data class SendRemind(
    @JsonName(name = "a") val a: Long,
    @JsonName(name = "b") val b: String,
    @JsonName(name = "c") val c: String,
    @JsonName(name = "d") val d: String,
    @JsonName(name = "e") val e: Long,
    @JsonName(name = "isChose") var isChose: Boolean
) : Serializable
