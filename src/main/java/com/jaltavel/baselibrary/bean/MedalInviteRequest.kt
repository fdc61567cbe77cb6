/*
 * Gson-mapped: Long b among Any? keys a, c and d, written by runtime type.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class MedalInviteRequest(
    @SerializedName("a") var a: Any?,
    @SerializedName("b") var b: Long,
    @SerializedName("c") var c: Any?,
    @SerializedName("d") var d: Any?
)
