package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** The answer of dynamicDetailRequest: the dynamic's comments, each with its replies (f). */
data class DynamicDetailRespond(
    @SerializedName("a") val a: List<DynamicDetailCommentInfo>?
)
