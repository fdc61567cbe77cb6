/*
 * Holds a user id and an Int typ, written under those JSON names.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class OnlyOneMatchReq(
    @SerializedName("userID") var userID: Long,
    @SerializedName("typ") var typ: Int
)
