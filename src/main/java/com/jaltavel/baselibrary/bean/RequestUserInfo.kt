/*
 * Holds two Longs, which Gson maps to keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class RequestUserInfo(@SerializedName("a") val a: Long, @SerializedName("b") val b: Long)
