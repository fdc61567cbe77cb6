package com.jaltavel.baselibrary.bean

import com.jaltavel.baselibrary.utils.JsonName

/**
 * a to d are var and can be changed in place; e to i stay fixed.
 */
data class SettingInfo(
    @JsonName(name = "a") var a: Int,
    @JsonName(name = "b") var b: Int,
    @JsonName(name = "c") var c: Int,
    @JsonName(name = "d") var d: Int,
    @JsonName(name = "e") val e: Int,
    @JsonName(name = "f") val f: String,
    @JsonName(name = "g") val g: String,
    @JsonName(name = "h") val h: Int,
    @JsonName(name = "i") val i: Int
)
