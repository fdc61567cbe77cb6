/*
 * Gson-mapped: required Long a and nullable Longs b and c.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class MoreFunctionRequest(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Long?,
    @SerializedName("c") var c: Long?
)
