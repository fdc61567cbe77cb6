package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** One dress item: userStatus 2 while worn; expireTimestamp -1 for ever. */
data class MyDressInfoData(
    @SerializedName("id") var id: Long = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("icon") var icon: String? = null,
    @SerializedName("getMode") var getMode: String? = null,
    @SerializedName("userStatus") var userStatus: Int = 0,
    @SerializedName("expireTimestamp") var expireTimestamp: Long = 0,
    @SerializedName("hrefStatus") var hrefStatus: Int = 0,
    @SerializedName("hrefTips") var hrefTips: String? = null,
    @SerializedName("hrefList") var hrefList: List<String>? = null,
    @Transient var isSelected: Boolean = false
)
