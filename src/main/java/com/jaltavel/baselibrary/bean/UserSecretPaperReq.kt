/*
 * Carries an untyped a and a required Long b.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class UserSecretPaperReq(
    @SerializedName("a") var a: Any?,
    @SerializedName("b") var b: Long
)
