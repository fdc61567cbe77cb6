package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** One page of a paged list: its number (from 1) and its items. */
data class ListResponse<T>(
    @SerializedName("pageNum") var pageNum: Int = 1,
    @SerializedName("list") var list: List<T>? = null
)
