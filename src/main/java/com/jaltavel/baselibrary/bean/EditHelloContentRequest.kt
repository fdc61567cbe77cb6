/*
 * Gson-mapped holder keyed a to d; b is untyped, so Gson writes it by its runtime type.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class EditHelloContentRequest(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Any?,
    @SerializedName("c") var c: String?,
    @SerializedName("d") var d: Int
)
