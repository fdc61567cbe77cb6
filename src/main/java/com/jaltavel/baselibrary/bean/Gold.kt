package com.jaltavel.baselibrary.bean

/** Answer to a gift: the sender's levels (b, c), coins (e), intimacy (f), a notice (g), a tip (k), the receiver's name (m). */
data class Gold(
    var b: Int = 0,
    var c: Int = 0,
    var e: Long = 0,
    var f: Int = 0,
    var g: String = "",
    var k: String? = null,
    var m: String? = null
)
