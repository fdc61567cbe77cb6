/*
 * Wraps one Long that Gson maps from the JSON key a.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class ServerTimeRes(
    @SerializedName("a") val a: Long
)
