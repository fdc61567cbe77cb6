/*
 * Holds an Any? value and a nullable string, written as a and b.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class PhoneCodeRequest(
    @SerializedName("a") var a: Any?,
    @SerializedName("b") var b: String?
)
