/*
 * Carries a Long and two Booleans that Gson writes as a, b and c.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class PushNoticeRequest(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Boolean,
    @SerializedName("c") var c: Boolean
)
