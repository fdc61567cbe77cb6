/*
 * Holds one required Long, serialized under the JSON key "a".
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName
import com.jaltavel.baselibrary.bean.UserId

data class GetGiftRequest(
    @SerializedName("a") var a: Long
)
