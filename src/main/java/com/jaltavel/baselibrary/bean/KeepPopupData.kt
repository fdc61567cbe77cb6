package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** The stay popup's texts: b the gift line, c the description. */
data class KeepPopupData(
    @SerializedName("a") var a: Int = 0,
    @SerializedName("b") var b: String? = null,
    @SerializedName("c") var c: String? = null
)
