/*
 * Sends roomId and seatIndex under the keys "a" and "b"; @JvmOverloads lets Java callers omit c,
 * which stays null.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class RoomMicReq @JvmOverloads constructor(
    @SerializedName("a") var roomId: Long,
    @SerializedName("b") var seatIndex: Int,
    @SerializedName("c") var c: Any? = null
)
