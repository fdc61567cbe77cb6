package com.jaltavel.baselibrary.bean

/** Answer to a sent IM message: intimacy (e), income (n) and its user (m), timeout, count, and a replacement text (u) when t. */
data class LiveAct(
    var c: Int = 0,
    var e: Long = 0,
    var m: Int = 0,
    var n: Long = 0,
    var timeout: Int = 0,
    var t: Boolean = false,
    var u: String? = null,
    var u1: Boolean = false,
    var count: Int = 0,
    var countText: String? = null,
    var dialogText: String? = null
)
