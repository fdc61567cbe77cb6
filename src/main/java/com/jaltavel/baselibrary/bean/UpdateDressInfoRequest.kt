/*
 * Sends an id, icon and Int type, all required, with their own names as JSON keys.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class UpdateDressInfoRequest(
    @SerializedName("id") var id: Long,
    @SerializedName("icon") var icon: String,
    @SerializedName("type") var type: Int
)
