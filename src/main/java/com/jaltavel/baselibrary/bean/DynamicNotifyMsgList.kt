/*
 * Gson-mapped wrapper holding a mutable list of DynamicNotifyMsg under key a, plus Ints b and c.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class DynamicNotifyMsgList(
    @SerializedName("a") val a: MutableList<DynamicNotifyMsg>,
    @SerializedName("b") val b: Int,
    @SerializedName("c") val c: Int
)
