package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 搭讪或拍一拍：a 我的 id，b 对方 id，c 类型（1 搭讪，2 拍一拍，3 来访页搭讪），d 入口。
 */
data class AccostRequest(
    @SerializedName("a") val a: Long,
    @SerializedName("b") val b: Long,
    @SerializedName("c") val c: Int,
    @SerializedName("d") val d: Int
)
