package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** A request to join a family. status: 0 pending, 1 accepted, 2 ignored, 3 expired; isSelect is local. */
data class FamilyApplyListData(
    @SerializedName("applyId") var applyId: Long = 0,
    @SerializedName("userId") var userId: Long = 0,
    @SerializedName("nickName") var nickName: String? = null,
    @SerializedName("avatar") var avatar: String? = null,
    @SerializedName("content") var content: String? = null,
    @SerializedName("status") var status: Int = 0,
    var isSelect: Boolean = false
)
