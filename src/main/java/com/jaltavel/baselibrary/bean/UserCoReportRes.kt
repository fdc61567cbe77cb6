package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** What two users share (profile page's co-report): days known and a line of text. */
data class UserCoReportRes(
    @SerializedName("a") var a: Int = 0,
    @SerializedName("b") var b: String? = null
)
