/*
 * Pairs a user id with the followed user's id under the JSON keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class CancelFollow(
    @SerializedName("a") val userId: Long,
    @SerializedName("b") val followUserId: Long
)
