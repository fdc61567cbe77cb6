package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** A quick-match call order pushed to this user: the caller, the rate and the order to grab. */
data class VideoMatchBean(
    @SerializedName("userId") val userId: Long = 0,
    @SerializedName("nickname") val nickname: String = "",
    @SerializedName("headImage") val headImage: String = "",
    @SerializedName("age") val age: String = "",
    @SerializedName("price") val price: Long = 0,
    @SerializedName("orderId") val orderId: String = ""
)
