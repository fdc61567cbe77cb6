package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** The answer to reporting an incoming call: a the message to show. */
data class VideoComeReportRes(
    @SerializedName("a") val a: String? = null
)
