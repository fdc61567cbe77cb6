package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** An order's state: a its id, b whether it is paid. */
data class OrderStateRespond(
    @SerializedName("a") var a: String? = null,
    @SerializedName("b") var b: Boolean = false
)
