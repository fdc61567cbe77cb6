package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** A match found for the user: the other user, the score, the report and the avatars shown around them. */
data class OnlyOneMatchRsp(
    @SerializedName("targetUserId") var targetUserId: Long = 0,
    @SerializedName("targetUserName") var targetUserName: String? = null,
    @SerializedName("targetHeadImg") var targetHeadImg: String? = null,
    @SerializedName("userImg") var userImg: List<String>? = null,
    @SerializedName("todayAccostText") var todayAccostText: String? = null,
    @SerializedName("score") var score: String? = null,
    @SerializedName("report") var report: List<OnlyOneMatchReportRsp>? = null,
    @SerializedName("last") var last: String? = null,
    @SerializedName("content") var content: String? = null,
    @SerializedName("headStatus") var headStatus: Int = 0,
    @SerializedName("h5Url") var h5Url: String? = null,
    @SerializedName("h5PartnerUrl") var h5PartnerUrl: String? = null,
    @SerializedName("userCharacterReport") var userCharacterReport: CharacterReport? = null
)
