/*
 * Holds a Long and an Int, which Gson maps to keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class RequestDataOne(@SerializedName("a") val a: Long, @SerializedName("b") val b: Int)
