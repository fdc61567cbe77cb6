package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class RoomMicReq @JvmOverloads constructor(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Int,
    @SerializedName("c") var c: Any? = null
)
