/*
 * Holds a six-field Gson request; c, e and f are Any?, so their JSON follows the runtime type
 * passed.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class PublishVoiceReq(
    @SerializedName("a") var a: String?,
    @SerializedName("b") var b: Int,
    @SerializedName("c") var c: Any?,
    @SerializedName("d") var d: Long,
    @SerializedName("e") var e: Any?,
    @SerializedName("f") var f: Any?
)
