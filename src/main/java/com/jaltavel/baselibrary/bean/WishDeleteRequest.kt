/*
 * Body of wishGiftDelete; Gson writes its nullable String under key a.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class WishDeleteRequest(
    @SerializedName("a") var a: String?
)
