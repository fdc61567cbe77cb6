/*
 * Carries a required Long a and nullable strings b and c.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class UploadUserAuthData(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: String?,
    @SerializedName("c") var c: String?
)
