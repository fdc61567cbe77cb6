/*
 * Carries a required Long a, nullable strings b and c, and an untyped d.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName
import com.jaltavel.baselibrary.bean.UserId

data class StartAppReq(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: String?,
    @SerializedName("c") var c: String?,
    @SerializedName("d") var d: Any?
)
