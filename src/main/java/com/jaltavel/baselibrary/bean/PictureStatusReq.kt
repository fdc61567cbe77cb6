/*
 * Wraps one Any? value; Gson writes it under a by its runtime type.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class PictureStatusReq(
    @SerializedName("a") var a: Any?
)
