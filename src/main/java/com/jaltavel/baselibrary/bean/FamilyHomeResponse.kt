package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** The user's own family card on the family square; familyMember false when the user has none. */
data class FamilyHomeResponse(
    @SerializedName("familyMember") var familyMember: Boolean = false,
    @SerializedName("familyId") var familyId: Long = 0,
    @SerializedName("txGroupId") var txGroupId: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("icon") var icon: String? = null,
    @SerializedName("lev") var lev: Int = 0,
    @SerializedName("memberCount") var memberCount: Int = 0
)
