package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** A banner of the chat page's badge strip: a its image, b where a tap leads (3, 7, 15, ...). */
data class ChatRedBadBanner(
    @SerializedName("a") var a: String? = null,
    @SerializedName("b") var b: Int = 0
)
