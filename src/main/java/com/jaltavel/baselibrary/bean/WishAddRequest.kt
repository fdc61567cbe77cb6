/*
 * Body of wishGiftAdd; no field has a default, so all five must be given, and Gson writes them
 * under keys a to e.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class WishAddRequest(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Int,
    @SerializedName("c") var c: String?,
    @SerializedName("d") var d: Any?,
    @SerializedName("e") var e: Long
)
