package com.jaltavel.baselibrary.bean

/**
 * Daily sign-in state: a sign-in enabled, b rewards ("day:gold" each), c days signed in a row,
 * d signed today, e gold text, f button text.
 */
data class SignInfo(
    val a: Boolean = false, val b: List<String> = emptyList(), val c: Int = 0, val d: Boolean = false,
    val e: String? = null, val f: String? = null
)
