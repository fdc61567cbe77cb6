/*
 * Sends a familyId, icon and profileState, all required, with the same names as JSON keys.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class UpdateFamilyDressInfoRequest(
    @SerializedName("familyId") var familyId: Long,
    @SerializedName("icon") var icon: String,
    @SerializedName("profileState") var profileState: Int
)
