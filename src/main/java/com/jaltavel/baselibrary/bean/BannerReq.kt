package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** Asks for the banners of one place (customParam) of the app. */
data class BannerReq(@SerializedName("a") var a: Long, @SerializedName("b") var b: Int)
