package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 搭讪助手的一组上线通知：type 分组类型，users 该组用户，accosted 是否已一键搭讪。
 */
data class QuickAccostUserResult(
    @SerializedName("a") val type: Int,
    @SerializedName("b") val time: String?,
    @SerializedName("c") val title: String?,
    @SerializedName("d") val subTitle: String?,
    @SerializedName("e") val accosted: Boolean,
    @SerializedName("f") val users: MutableList<QuickAccostUserBean>
)
