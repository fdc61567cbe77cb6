package com.jaltavel.baselibrary.bean

/** Reply of a hung-up call: a the income earned, b its text. */
data class ModifyUserInfoRes(
    @com.google.gson.annotations.SerializedName("a") var a: Int = 0,
    @com.google.gson.annotations.SerializedName("b") var b: String? = null
)
