/*
 * Gson-mapped: Long a, Int b and nullable list c of any elements.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName


data class IntimacyBlackRequest(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Int,
    @SerializedName("c") var c: List<Any?>?
)
