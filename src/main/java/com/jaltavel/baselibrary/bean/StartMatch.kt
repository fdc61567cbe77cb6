package com.jaltavel.baselibrary.bean

/** A started match: a the price a minute, b the match id. */
data class StartMatch(var a: Int = 0, var b: Long = 0, var msg: String? = null)
