package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class SayHelloInfo(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Int,
    @SerializedName("c") var c: Int,
    @SerializedName("d") var d: Int,
    @SerializedName("e") var e: Int,
    @SerializedName("f") var f: Any?,
    @SerializedName("g") var g: Int,
    @SerializedName("h") var h: Any?,
    @SerializedName("i") var i: Int,
    @SerializedName("j") var j: Any? = null
)
