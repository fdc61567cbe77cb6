/*
 * Wraps one nullable string, which Gson writes under the key a.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class OrderId(
    @SerializedName("a") var a: String?
)
