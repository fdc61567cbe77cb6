package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 电视墙：a 待播的送礼广播。
 */
data class TvResInfo(@SerializedName("a") val a: List<TvResInfoItem>? = null)
