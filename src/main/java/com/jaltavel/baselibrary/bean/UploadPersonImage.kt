/*
 * Carries userId, type and nullable imgUrl; b reads type and is not serialized.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class UploadPersonImage(
    @SerializedName("userId") var userId: Long,
    @SerializedName("type") var type: Int,
    @SerializedName("imgUrl") var imgUrl: String?
) {
    val b: Int get() = type
}
