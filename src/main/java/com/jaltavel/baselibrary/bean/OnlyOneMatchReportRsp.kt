package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** One line of a match report: its title, icon, score and text. */
data class OnlyOneMatchReportRsp(
    @SerializedName("title") var title: String? = null,
    @SerializedName("icon") var icon: String? = null,
    @SerializedName("score") var score: String? = null,
    @SerializedName("content") var content: String? = null
)
