/*
 * Gson-mapped holder of six untyped fields, serialized under keys a to f.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class ActivationReportReq(
    @SerializedName("a") var a: Any?,
    @SerializedName("b") var b: Any?,
    @SerializedName("c") var c: Any?,
    @SerializedName("d") var d: Any?,
    @SerializedName("e") var e: Any?,
    @SerializedName("f") var f: Any?
)
