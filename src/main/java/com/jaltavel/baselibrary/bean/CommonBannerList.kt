package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** The banners of one place of the app. */
data class CommonBannerList(@SerializedName("a") var a: List<BannerBean>? = null)
