/*
 * Gson-mapped holder of a single Long under key a.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class EditUserDetailRequest(
    @SerializedName("a") var a: Long
)
