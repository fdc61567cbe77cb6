/*
 * Holds two nullable strings that Gson writes as the keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class ReportBugRequest(
    @SerializedName("a") var a: String?,
    @SerializedName("b") var b: String?
)
