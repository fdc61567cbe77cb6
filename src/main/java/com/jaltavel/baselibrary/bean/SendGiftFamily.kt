package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** A gift sent in a family chat or voice room: sender, family, receiver and gift count. */
data class SendGiftFamily(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Any?,
    @SerializedName("c") var c: Long,
    @SerializedName("d") var d: Int,
    @SerializedName("e") var e: Long
)
