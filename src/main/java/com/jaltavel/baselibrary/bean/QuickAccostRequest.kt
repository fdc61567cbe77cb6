/*
 * Holds an Any? value and an Int, serialized under keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class QuickAccostRequest(
    @SerializedName("a") var a: Any?,
    @SerializedName("b") var b: Int
)
