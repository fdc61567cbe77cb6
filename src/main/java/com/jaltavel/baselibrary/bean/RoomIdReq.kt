/*
 * Wraps a single Long that Gson writes under the key a.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class RoomIdReq(
    @SerializedName("a") var a: Long
)
