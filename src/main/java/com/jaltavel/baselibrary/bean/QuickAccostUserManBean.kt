package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 搭讪助手（男）推荐的女嘉宾：age/height 小于 0 表示未填写，canAccost 为 false 时已搭讪过。
 */
data class QuickAccostUserManBean(
    @SerializedName("a") val userId: Long,
    @SerializedName("b") val nickname: String?,
    @SerializedName("c") val avatar: String?,
    @SerializedName("d") val video: String?,
    @SerializedName("e") val privilege: Boolean,
    @SerializedName("f") val age: Int,
    @SerializedName("g") val height: Int,
    @SerializedName("h") val weight: String?,
    @SerializedName("i") val hometown: String?,
    @SerializedName("j") val job: String?,
    @SerializedName("k") val character: String?,
    @SerializedName("l") val tag: String?,
    @SerializedName("m") var canAccost: Boolean
)
