/*
 * Request bean with no defaults; Gson writes its three fields under keys a, b and c.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class WritePaperReq(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Any?,
    @SerializedName("c") var c: String?
)
