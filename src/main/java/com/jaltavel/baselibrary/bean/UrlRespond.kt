package com.jaltavel.baselibrary.bean

/** Start config: server type a and address b, switches d/e/f, gender pack g, VIP agreement h, splash image i, its time j and link k. */
data class UrlRespond(
    var a: Int = 0,
    var b: String? = null,
    var d: Int = 0,
    var e: Int = 0,
    var f: Int = 0,
    var g: Int = 0,
    var h: String? = null,
    var i: String? = null,
    var j: String? = null,
    var k: String? = null
)
