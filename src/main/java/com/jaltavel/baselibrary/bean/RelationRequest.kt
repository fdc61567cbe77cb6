package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class RelationRequest(
    @SerializedName("a") var a: Any?,
    @SerializedName("b") var b: Int,
    @SerializedName("c") var c: Int
)
