package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class LoveStoryEnterInfoRequest(
    @SerializedName("a") var a: Any?,
    @SerializedName("b") var b: Int,
    @SerializedName("c") var c: Int
)
