/*
 * Holds a Gson-mapped response of four fields with no defaults; data-class equality compares the
 * IntArray by reference, not by contents.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class SystemMsgResponse(
    @SerializedName("a") val a: IntArray,
    @SerializedName("b") val b: String,
    @SerializedName("c") val c: Long,
    @SerializedName("d") val d: String
)
