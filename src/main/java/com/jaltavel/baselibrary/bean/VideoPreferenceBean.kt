/*
 * Holds one video list entry and toggles its follow and like state in place.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 视频交友列表项：a 用户id，b 视频id，c 昵称，d 年龄，e 头像，f 封面，g 视频地址，h 价格（金币/分钟），
 * i 限时免费，j 认证状态（0 已认证），k 关注状态（1 已喜欢），l 点赞数，m 可点赞（未点过）。
 */
data class VideoPreferenceBean(
    @SerializedName("a") val userId: Long = 0,
    @SerializedName("b") val videoId: Long = 0,
    @SerializedName("c") val name: String = "",
    @SerializedName("d") val age: Int = 0,
    @SerializedName("e") val icon: String = "",
    @SerializedName("f") val thumb: String = "",
    @SerializedName("g") val path: String = "",
    @SerializedName("h") val price: Int = 0,
    @SerializedName("i") val free: Boolean = false,
    @SerializedName("j") val status: Int = 0,
    @SerializedName("k") var followStatus: Int = 0,
    @SerializedName("l") var like: Int = 0,
    @SerializedName("m") var canLike: Boolean = true
) {
    val isLike: Boolean
        get() = followStatus == 1

    /**
     * Flips between 1 and 0; any value other than 1 counts as not liked, so 2 becomes 1.
     */
    fun updateStatus() {
        followStatus = if (isLike) 0 else 1
    }

    /**
     * Toggles the like: with like 5 and canLike true it gives 6 and false; a second call gives
     * back 5 and true.
     */
    fun updateFavor() {
        like += if (canLike) 1 else -1
        canLike = !canLike
    }
}
