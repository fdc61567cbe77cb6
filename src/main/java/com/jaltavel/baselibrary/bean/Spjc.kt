package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class Spjc(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Any?,
    @SerializedName("c") var c: Any?,
    @SerializedName("d") var d: Any?
)
