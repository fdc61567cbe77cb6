package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class TopicSquareList(
    @SerializedName("a") val a: MutableList<TopicSquareData>?
)
