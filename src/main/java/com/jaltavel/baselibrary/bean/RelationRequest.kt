package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class RelationRequest(
    @SerializedName("a") var a: Any?,
    @SerializedName("b") var b: Int,
    @SerializedName("c") var c: Int,
    /** The list asked for: 1 friends, 2 I like, 3 likes me, 4 blacklist, 5 intimate (IntimateItemFragment's type). */
    @SerializedName("d") var d: Int
)
