package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 我的金币与未读数：a 金币，g 时间戳，j 聊天标签，m/n/o 未读的点赞/评论/@ 数。
 */
data class UserMoney(
    @SerializedName("a") val a: Long,
    @SerializedName("e") val e: Int,
    @SerializedName("g") val g: Long,
    @SerializedName("j") val j: Int,
    @SerializedName("m") var m: Long,
    @SerializedName("n") var n: Long,
    @SerializedName("o") var o: Long,
    @SerializedName("p") val p: Int,
    @SerializedName("d") val d: Int = 0,
    @SerializedName("q") val accostCount: Int = 0,
    @SerializedName("r") val whoSeeMeCount: Int = 0,
    @SerializedName("s") val callRecordCount: Int = 0,
    @SerializedName("t") val lookMeAvatars: List<String>? = null
)
