/*
 * Body of wishListGet; Gson writes its two longs under keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class WishListRequest(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Long
)
