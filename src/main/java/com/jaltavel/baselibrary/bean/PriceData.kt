package com.jaltavel.baselibrary.bean

/** A price step: a the price, b the charm level, c the video grade it needs. */
data class PriceData(var a: Int = 0, var b: Int = 0, var c: Int = 0)
