/*
 * Gson-mapped pair that maps userId to key a and dynamicId to key b.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class DynamicDetailRequest(
    @SerializedName("a") val userId: Long,
    @SerializedName("b") val dynamicId: String?
)
