package com.jaltavel.baselibrary.bean

/** A profile's guard: guardian avatars [a], guardian name, icon, score, tips, count and whether I guard. */
data class GuardInfo(
    val a: List<String>? = null,
    val b: String? = null,
    val c: String? = null,
    val d: Int = 0,
    val e: String? = null,
    val f: String? = null,
    val g: Int = 0,
    val h: Boolean = false
)
