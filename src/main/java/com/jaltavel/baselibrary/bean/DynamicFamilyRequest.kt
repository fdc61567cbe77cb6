/*
 * Gson-mapped pair that maps userId to a and familyId to b, both defaulting to 0.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class DynamicFamilyRequest(
    @SerializedName("a") var userId: Long = 0,
    @SerializedName("b") var familyId: Long = 0
)
