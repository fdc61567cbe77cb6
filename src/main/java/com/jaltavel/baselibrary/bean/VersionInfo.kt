package com.jaltavel.baselibrary.bean

/** The latest version: a its code, b its name, c the link, d what is new. */
data class VersionInfo(var a: Int = 0, var b: String? = null, var c: String? = null, var d: String? = null) {
    val code get() = a
    val title get() = b
    val url get() = c
    val desc get() = d
}
