package com.jaltavel.baselibrary.bean

/** Price settings: price steps per mode, the current prices, levels and change counts. */
data class VideoConfigInfo(
    var c: List<PriceData> = emptyList(),
    var d: List<PriceData> = emptyList(),
    var h: List<PriceData> = emptyList(),
    var k: List<PriceData> = emptyList(),
    var u: List<PriceData>? = null,
    var e: Int = 0,
    var f: Int = 0,
    var i: Int = 0,
    var v: Int = 0,
    var l: Int = 0,
    var g: Long = 0,
    var m: Long = 0,
    var n: Int = 0,
    var o: Int = 0,
    var w: Int = 0,
    var p: Boolean = false,
    var r: String? = null,
    var s: String? = null,
    var x: String? = null
)
