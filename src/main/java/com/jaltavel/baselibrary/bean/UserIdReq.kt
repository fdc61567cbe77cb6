/*
 * Wraps a single required Long, serialized under key "a".
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class UserIdReq(
    @SerializedName("a") var a: Long
)
