/*
 * Pairs a userId with a nullable headImg, keyed by those names.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class UserDTO(
    @SerializedName("userId") val userId: Long,
    @SerializedName("headImg") val headImg: String?
)
