/*
 * Carries Longs a and b and an Int c; userId reads a and is not serialized.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class VideoComeReportRequest(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Long,
    @SerializedName("c") var c: Int
) {
    val userId: Long get() = a
}
