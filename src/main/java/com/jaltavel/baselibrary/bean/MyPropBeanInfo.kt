package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** One prop in the user's bag: id, name, icon, count and expiry text. */
data class MyPropBeanInfo(
    @SerializedName("a") var a: Long = 0,
    @SerializedName("b") var b: String? = null,
    @SerializedName("c") var c: String? = null,
    @SerializedName("d") var d: Int = 0,
    @SerializedName("e") var e: String? = null
)
