/*
 * Gson-mapped with a single required Long under key a.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class MyInfo(
    @SerializedName("a") var a: Long
)
