package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 电视墙广播：s1 送礼人，s2 动作描述，s3 收礼人，s4 礼物名，icon1 送礼人头像，icon2 礼物图标，num 数量，
 * ttl 展示秒数。showProgress counts the seconds left on screen.
 */
data class TvResInfoItem(
    @SerializedName("a") val s1: String? = null,
    @SerializedName("b") val s2: String? = null,
    @SerializedName("c") val s3: String? = null,
    @SerializedName("d") val s4: String? = null,
    @SerializedName("e") val icon1: String? = null,
    @SerializedName("f") val icon2: String? = null,
    @SerializedName("g") val num: Int = 0,
    @SerializedName("h") val ttl: Int = 0
) {
    @Transient
    var showProgress: Int = 0
}
