/*
 * Holds required userId and fid Longs under identically named JSON keys.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class FamilyReq(
    @SerializedName("userId") var userId: Long,
    @SerializedName("fid") var fid: Long
)
