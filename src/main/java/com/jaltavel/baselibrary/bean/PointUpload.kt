/*
 * Holds eight optional strings a to h, each null unless passed.
 */
package com.jaltavel.baselibrary.bean

data class PointUpload(
    val a: String? = null, val b: String? = null, val c: String? = null, val d: String? = null,
    val e: String? = null, val f: String? = null, val g: String? = null, val h: String? = null
)
