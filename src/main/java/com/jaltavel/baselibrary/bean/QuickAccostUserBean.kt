/*
 * Maps the JSON keys a and b to userId and nick.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class QuickAccostUserBean(
    @SerializedName("a") val userId: Long,
    @SerializedName("b") val nick: String?
)
