/*
 * Pairs a String and a Long, which Gson maps to keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class Request(@SerializedName("a") val a:String,
                   @SerializedName("b") val b:Long)
