package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** One gift of a gift wall: lit (status 1) once received, how many, its price and achievement value; type and giftResourceUrl (its animation) for sending it. */
data class GiftWallVOList(
    @SerializedName("giftId") var giftId: Int = 0,
    @SerializedName("giftName") var giftName: String? = null,
    @SerializedName("giftIcon") var giftIcon: String? = null,
    @SerializedName("desc") var desc: String? = null,
    @SerializedName("price") var price: String? = null,
    @SerializedName("num") var num: Int = 0,
    @SerializedName("status") var status: Int = 0,
    @SerializedName("giftStatus") var giftStatus: Int = 0,
    @SerializedName("achieve") var achieve: Int = 0,
    @SerializedName("type") var type: Int = 0,
    @SerializedName("giftResourceUrl") var giftResourceUrl: String? = null
)
