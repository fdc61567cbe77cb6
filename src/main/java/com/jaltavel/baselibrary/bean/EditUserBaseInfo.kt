package com.jaltavel.baselibrary.bean

/** A user's editable base profile as the server sends it (shrunk names); f and g are the character and hobby tags, '#'-joined. */
data class EditUserBaseInfo(
    val a: String? = null,
    val b: Int = 0,
    val c: Int = 0,
    val d: String? = null,
    val e: String? = null,
    val f: String? = null,
    val g: String? = null,
    val h: String? = null,
    val i: String? = null,
    val j: String? = null,
    val k: String? = null,
    val l: String? = null,
    val m: Int = 0,
    val n: String? = null,
    val o: Int = 0,
    val p: String? = null,
    val q: String? = null,
    val r: String? = null,
    val s: String? = null,
    val t: String? = null,
    val u: String? = null,
    val v: String? = null
)
