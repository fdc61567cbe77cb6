/*
 * Holds an Int, an Any? value and a Long under keys a, b, c.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class PageRequest(
    @SerializedName("a") var a: Int,
    @SerializedName("b") var b: Any?,
    @SerializedName("c") var c: Long
)
