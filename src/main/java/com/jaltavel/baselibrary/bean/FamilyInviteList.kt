package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** One page of friends who can be invited to a family, with the intimacy needed to invite. */
data class FamilyInviteList(
    @SerializedName("pageNum") var pageNum: Int = 1,
    @SerializedName("intimacy") var intimacy: Int = 0,
    @SerializedName("list") var list: List<FamilyInvite>? = null
)
