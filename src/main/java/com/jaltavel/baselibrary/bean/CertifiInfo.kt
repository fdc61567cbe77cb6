package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * authPageEntrance alone has no @SerializedName name and may be null; the other fields are non-null.
 */
data class CertifiInfo(
    @SerializedName("a") val realName: String,
    @SerializedName("b") val certType: Int,
    @SerializedName("c") val certStatus: Int,
    @SerializedName("d") val idNumber: String,
    @SerializedName("e") val photoUrl: String,
    val authPageEntrance: AuthPageEntrance?
)
